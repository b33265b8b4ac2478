package com.dradenor.jump.models

import android.graphics.Bitmap
import com.dradenor.jump.utils.SportTypeUtils
import java.io.File

/**
 * 跳绳皮肤、背景以及特效等包含的数据结构
 */
data class JumpScene(var sceneId: Int = DEFAULT_SCENE_ID,
                     var sceneName: String = "",
                     var sceneImg: List<String> = ArrayList(),
                     var sceneCoverImg: String = "",
                     var sceneCoverBgImg: String = "",
                     var sceneExpire: Long = 0L,
                     var sceneHave: Boolean = false,
                     var sceneCategory: Int = DEFAULT_CATEGORY,
                     var sceneSubCategory:Int = DEFAULT_SUBCATEGORY,
                     var sceneIsWear: Boolean = false,
                     var sceneBuffer: Float = 0.0f,
                     var sceneBufferBg: String = "#00000000",
                     var scenePrice: Int = 0,
                     var sceneRule: Int = 0,
                     var sceneJumpUrl: String = "",
                     var useLocalRes: Boolean = false,
                     var localCoverRes: Int = 0,
                     var localCoverBgRes: Int = 0,
                     var localSceneImg: List<Int> = ArrayList(),
                     var sceneLocalBitmap: Bitmap? = null,
                     var sceneDownloadPath: List<String> = ArrayList(),
                     var sceneType: Int = 0,
                     var sceneStatus: Int = 0) {
    fun isPartner(): Boolean {
        return SportTypeUtils.containsPartnerTag(sceneName)
    }

    fun isGarbScene(): Boolean {
        return sceneCategory == GARB_CATEGORY
    }
    fun isEffectScene(): Boolean {
        return sceneCategory == EFFECT_CATEGORY
    }

    /**
     * Subcategory numbers are reused across categories, since GARB and EFFECT values can coincide.
     * So every check here also tests sceneCategory; subcategory alone is ambiguous.
     */
    fun isFaceScene(): Boolean {
        return (sceneCategory == GARB_CATEGORY
                && sceneSubCategory == GARB_CATEGORY_FACE_SUBCATEGORY)
    }

    fun isSceneLeftFace(): Boolean {
        return (sceneCategory == GARB_CATEGORY
                && sceneSubCategory == GARB_CATEGORY_LEFT_FACE_SUBCATEGORY)
    }

    fun isSceneRightFace(): Boolean {
        return (sceneCategory == GARB_CATEGORY
                && sceneSubCategory == GARB_CATEGORY_RIGHT_FACE_SUBCATEGORY)
    }

    fun isBgEffect(): Boolean {
        return (sceneCategory == EFFECT_CATEGORY
                && sceneSubCategory == EFFECT_CATEGORY_BG_SUBCATEGORY)
    }

    fun isJumpRopeEffect(): Boolean {
        return (sceneCategory == EFFECT_CATEGORY
                && sceneSubCategory == EFFECT_CATEGORY_JUMP_ROPE_SUBCATEGORY)
    }

    fun isJumpFootEffect(): Boolean {
        return (sceneCategory == EFFECT_CATEGORY
                && sceneSubCategory == EFFECT_CATEGORY_JUMP_FOOT_SUBCATEGORY)
    }

    /**
     * Checks the list picked by useLocalRes against sceneDownloadPath. When both lists are empty
     * it returns true without checking any file.
     */
    fun isLocalSceneFileValid(): Boolean {
        // 验证下载的皮肤文件是否合规
        val imgs = if (useLocalRes) localSceneImg else sceneImg
        // Counts must match exactly, so a partly finished download fails here before any file is
        // touched.
        if (imgs.size != sceneDownloadPath.size) {
            // 下载的皮肤文件个数和皮肤配置个数不同，不合规
            SportTypeUtils.log("local scene file invalid, imgs.size: ${imgs.size} sceneDownloadPath.size: ${sceneDownloadPath.size}")
            return false
        }

        // The return inside forEach leaves the whole method, so the first missing or empty file
        // decides the result.
        sceneDownloadPath.forEach {
            val file = File(it)
            if (!file.exists() || file.length() <= 0 ) {
                // 下载的皮肤文件中有不存在，或者是空文件，不合规
                SportTypeUtils.log("local scene file invalid, file.exists: ${file.exists()} file.length: ${file.length()}")
                return false
            }
        }
        return true
    }

    companion object {
        const val DEFAULT_SCENE_ID = 0
        /**
         * The default of -1 matches neither GARB_CATEGORY nor EFFECT_CATEGORY, so an unset scene
         * answers false to every category check above.
         */
        const val DEFAULT_CATEGORY = -1
        const val DEFAULT_SUBCATEGORY = -1
        const val TRUE = 1
        const val GARB_CATEGORY = 1
        const val EFFECT_CATEGORY = 2
        const val GARB_CATEGORY_FACE_SUBCATEGORY = 2
        const val GARB_CATEGORY_LEFT_FACE_SUBCATEGORY = 1
        const val GARB_CATEGORY_RIGHT_FACE_SUBCATEGORY = 3
        const val EFFECT_CATEGORY_BG_SUBCATEGORY = 6
        const val EFFECT_CATEGORY_JUMP_ROPE_SUBCATEGORY = 5
        const val EFFECT_CATEGORY_JUMP_FOOT_SUBCATEGORY = 4
    }
}
