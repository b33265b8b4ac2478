/*
 * Collects a jump session's totals, score, record flag, share figures and three optional DesInfo
 * slots in one Serializable object with every field defaulted.
 */
package com.dradenor.jump.models

import java.io.Serializable

/**
 * Serializable lets the whole result travel as one value; jumpType defaults to 1 rather than 0,
 * and left, middle and right start null, so readers must null-check them.
 */
data class JumpResult(
        var totalTime: Int = 0
        , var totalCount: Int = 0
        , var jumpType: Int = 1
        , var breakingTime: String = ""
        , var totalScore: Int = 0
        , var isNewRecord: Boolean = false
        , var shareTime: Long = 0
        , var shareTimeStr: String = ""
        , var shareRate: String = ""
        , var shareTouchBallCount: Int = 0
        , var left: DesInfo? = null
        , var middle: DesInfo? = null
        , var right: DesInfo? = null
        , var topCount: String = ""
        , var topCountUnit: String = ""
        , var isFromFe: Boolean = false
        , var isAdvance: Boolean = false
        , var sportTitle: String = "太棒啦，恭喜完成训练！") : Serializable {
}
