/*
 * Error callback for the distinguish video upload; it takes no action.
 */
package com.dradenor.jump.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

class UploadDistinguishVideoErrorListener : Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {

    }
}
