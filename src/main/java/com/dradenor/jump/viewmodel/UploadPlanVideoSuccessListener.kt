/*
 * Success callback for the plan video upload; it ignores the SportsJumpSetvideo response.
 */
package com.dradenor.jump.viewmodel

import com.baidu.homework.common.net.Net
import com.dradenor.jump.models.SportsJumpSetvideo

class UploadPlanVideoSuccessListener : Net.SuccessListener<SportsJumpSetvideo?>() {
    override fun onResponse(response: SportsJumpSetvideo?) {

    }
}
