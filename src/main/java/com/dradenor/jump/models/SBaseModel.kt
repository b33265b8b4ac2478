/*
 * Describes one sport's identity, mode and camera orientation setup as serializable data; only
 * dyResourcePath is mutable, defaulting to empty.
 */
package com.dradenor.jump.models

import java.io.Serializable

data class SBaseModel(
    val sport_id: Int,
    val sport_type: Int,
    val sport_name: String,
    val isHorizonal: Int,
    val sport_mode: Int, // 1 训练模式 2 轻量化模式
    val hasSwitchCamera: Int, //1:有切换摄像头，0：没有切换摄像头
    val cameraDirection: Int, //1:横屏，2:纵屏
    var dyResourcePath: String = ""
) : Serializable
