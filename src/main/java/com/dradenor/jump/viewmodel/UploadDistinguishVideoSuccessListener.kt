/*
 * Success callback for the distinguish video upload in SportViewModel; the response is not used.
 */
package com.dradenor.jump.viewmodel

import com.baidu.homework.common.net.Net
import com.dradenor.jump.models.SportsSportDistinguishvideo

class UploadDistinguishVideoSuccessListener : Net.SuccessListener<SportsSportDistinguishvideo?>() {
    override fun onResponse(response: SportsSportDistinguishvideo?) {

    }
}
