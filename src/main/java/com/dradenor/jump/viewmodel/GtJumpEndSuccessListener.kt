/*
 * Success callback for SportViewModel's task end report; the response is not used.
 */
package com.dradenor.jump.viewmodel

import com.baidu.homework.common.net.Net
import com.dradenor.jump.models.GtJumpEndReport

class GtJumpEndSuccessListener : Net.SuccessListener<GtJumpEndReport?>() {

    override fun onResponse(response: GtJumpEndReport?) {
    }
}
