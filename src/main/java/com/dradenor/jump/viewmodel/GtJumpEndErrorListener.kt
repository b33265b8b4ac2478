/*
 * Error callback for SportViewModel's task end report; it takes no action.
 */
package com.dradenor.jump.viewmodel

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

class GtJumpEndErrorListener : Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {

    }
}
