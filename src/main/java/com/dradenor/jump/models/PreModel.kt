/*
 * Holds display settings with defaults, nesting scene, effect and online PK sub-models beside
 * feature flags.
 */
package com.dradenor.jump.models

/**
 * Every field has a default, so PreModel() alone builds a full instance.
 */
data class PreModel(
    /**
     * 配置类型
     */
    var modelType: Int = 1, //0:场景 1:模型
    /**
     * 是否展示金币兑换，金币商城
     */
    var canEnterCoin: Boolean = false,
    /**
     * 运动场景
     */
    var sceneModel: JumpScene = JumpScene(),
    /**
     * 炫技效果
     */
    var effectModel: JumpScene = JumpScene(),
    /**
     * 快手接球用
     */
    var ksTouchBall: String = "",
    /**
     * 在线PK
     */
    var pkOnline: PkOnlineModel = PkOnlineModel(),
    /*ai小球支持*/
    var hasSceneData: Boolean = false
)
