package com.dradenor.sportlab.viewmodel

/**
 * 每一步数据
 * @param timePoint 当前时间点
 * @param num 每一步数据
 */
data class PerStepData(val timePoint: Int = 0, val num: Int = 0)
