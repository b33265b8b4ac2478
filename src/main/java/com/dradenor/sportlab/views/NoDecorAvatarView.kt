/*
 * Displays an avatar image that is stretched to fill the view and, by default, passed through one
 * circle transformer shared by every instance. The bind overloads narrow step by step: an Int
 * gender becomes a Sex, a missing default becomes the -1 marker, and that marker becomes a fixed
 * drawable before the superclass four-argument bind runs with the same resource id in both id
 * positions. Exceptions from that bind and from setImageResource are discarded. The chainable
 * setters only store size level, Me and square flags.
 */
package com.dradenor.sportlab.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes

import com.baidu.homework.common.net.BitmapTransformer
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.sapi2.social.config.Sex
import com.dradenor.sportlab.R

@Suppress("unused")
class NoDecorAvatarView : RecyclingImageView {

    companion object {
        /**
         * Created once in the companion object, so all instances and all default transformer
         * arguments share the same transformer object.
         */
        private val mCircleTrasformer: BitmapTransformer = BitmapTransformer.CircleTransformer()
    }

    enum class Level {
        Small,
        Big
    }

    private var mLevel = Level.Small
    private var isMe = false
    private var isSquare = false

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // FIT_XY stretches the bitmap to the view bounds without cropping or keeping the aspect
        // ratio.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * 设置尺寸等级
     */
    fun setLevel(level: Level): NoDecorAvatarView {
        this.mLevel = level
        return this
    }

    /**
     * 是否带 Me 标记
     */
    fun setMe(isMe: Boolean): NoDecorAvatarView {
        this.isMe = isMe
        return this
    }

    fun setSquare(isSquare: Boolean) {
        this.isSquare = isSquare
    }

    override fun bind(url: String) {
        // The null resolves to the Sex? overload, which then falls through to the default drawable
        // via the -1 marker.
        bind(url, null)
    }

    // gender 为 2 表示女性，其余按男性处理
    @JvmOverloads
    fun bind(url: String?, gender: Int, transformer: BitmapTransformer? = mCircleTrasformer) {
        // Only 2 maps to FEMALE; for example 0, 1 or -5 all become MALE.
        bind(url, if (gender == 2) Sex.FEMALE else Sex.MALE, transformer)
    }

    @JvmOverloads
    fun bind(url: String?, gender: Sex?, transformer: BitmapTransformer? = mCircleTrasformer) {
        // -1 marks that no default avatar was chosen, and the next overload resolves it.
        bind(url, gender, -1, transformer)
    }

    @JvmOverloads
    fun bind(url: String?, sex: Sex?, defaultAvatar: Int, transformer: BitmapTransformer? = mCircleTrasformer) {
        var default = defaultAvatar
        if (default == -1) default = R.drawable.sport_lab_title_icon_normal
        try {
            // The same resource id goes in both id positions, and any exception thrown by the
            // superclass bind is discarded.
            bind(url, default, default, transformer)
        } catch (_: Exception) {
        }
    }

    @JvmOverloads
    fun bindLocalResource(@DrawableRes defaultAvatar: Int, transformer: BitmapTransformer? = mCircleTrasformer) {
        try {
            // Binds with an empty URL and the given resource in both id positions, discarding any
            // exception.
            bind("", defaultAvatar, defaultAvatar, transformer)
        } catch (_: Exception) {
        }
    }

    override fun setImageResource(resId: Int) {
        try {
            // Any exception from loading the resource is discarded, so a bad id produces no crash
            // from this call.
            super.setImageResource(resId)
        } catch (_: Exception) {
        }
    }
}
