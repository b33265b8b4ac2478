/*
 * Carries string identifiers for an AI ball practice task as serializable data.
 */
package com.dradenor.jump.models

import com.baidu.homework.common.utils.NumberParser
import java.io.Serializable

/**
 * ai小球练习
 */
data class TransferModel(
    val sportName: String = "", //项目
    val passId: String = "", //关卡
    val questionId: String = "" //任务
) : Serializable {

    /**
     * Parsed anew on every read; an empty passId gives 0 without calling NumberParser.
     */
    val passId_2: Int
        get() = if (passId.isNotEmpty()) NumberParser.parseIntSafe(passId) else 0
}
