/*
 * Wraps a scene type code and reports which of five named scene modes it matches by comparing
 * against the companion constants.
 */
package com.dradenor.jump.models

data class SportSceneModel(
    val sceneType: Int
) {
    companion object {
        const val TI_CE_MODE = 1
        const val ROPE_RANK = 2
        const val PK_ONLINE_MODE = 3
        const val TOUCH_BALL_FIGHT = 4
        const val GAME_MODE = 5
    }

    fun isTiCe(): Boolean {
        return sceneType == TI_CE_MODE
    }

    fun isRopeRank(): Boolean {
        return sceneType == ROPE_RANK
    }

    fun isPkOnline(): Boolean {
        return sceneType == PK_ONLINE_MODE
    }

    fun isTouchBall(): Boolean {
        return sceneType == TOUCH_BALL_FIGHT
    }

    fun isGameMode(): Boolean {
        return sceneType == GAME_MODE
    }

    /**
     * True only for zero or negative codes; a code such as 6 matches neither this nor any named
     * mode.
     */
    fun isNotScene(): Boolean {
        return sceneType < TI_CE_MODE
    }
}
