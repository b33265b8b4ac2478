package com.dradenor.jump.utils

/**
 * 展示时间点和次数
 */
data class EnergyModel(
    val isShow: Boolean = false,
    val hitType: String = "",
    val startTime: Int = 50,
    val duration:Int = 10,
    val number:Int = 5,
)
