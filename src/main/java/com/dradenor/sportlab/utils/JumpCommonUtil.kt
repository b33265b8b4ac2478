package com.dradenor.sportlab.utils

import android.util.Log

/**
 * 输出运行状态时的辅助方法
 * @param tag tag
 * @param state state
 */
fun toLogcat(tag: String = "jumpRunningState", state: String = "") {
    // Every state is logged at error priority, whatever its content.
    Log.e(tag, state)
}
