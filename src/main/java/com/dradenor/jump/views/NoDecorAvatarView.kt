/*
 * Avatar image view in which every bind overload funnels into the base class bind with one default
 * drawable and a transformer, circular unless the caller gives another. Image calls are wrapped so
 * exceptions never reach the caller. setLevel and setMe return the view for chaining.
 */
package com.dradenor.jump.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.baidu.homework.common.net.BitmapTransformer
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.sapi2.social.config.Sex
import com.dradenor.jump.R

class NoDecorAvatarView : RecyclingImageView {
    private var isMe = false
    private var isSquare = false
    private var mLevel = AvatarLevel.Small

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    fun setLevel(level: AvatarLevel): NoDecorAvatarView {
        mLevel = level
        return this
    }

    fun setMe(isMe: Boolean): NoDecorAvatarView {
        this.isMe = isMe
        return this
    }

    fun setSquare(isSquare: Boolean) {
        this.isSquare = isSquare
    }

    override fun bind(url: String) {
        // A null literal cannot be an Int, so this resolves to the Sex? overload and picks up the
        // shared circle transformer.
        bind(url, null)
    }

    @JvmOverloads
    fun bind(
        url: String?,
        gender: Int,
        transformer: BitmapTransformer? = mCircleTrasformer
    ) {
        // Only 2 maps to FEMALE, and every other value, including 0 or unknown codes, maps to
        // MALE.
        bind(url, if (gender == 2) Sex.FEMALE else Sex.MALE, transformer)
    }

    @JvmOverloads
    fun bind(
        url: String?,
        sex: Sex?,
        transformer: BitmapTransformer? = mCircleTrasformer
    ) {
        bind(url, sex, -1, transformer)
    }

    @JvmOverloads
    fun bind(
        url: String?,
        sex: Sex?,
        @DrawableRes defResource: Int,
        transformer: BitmapTransformer? = mCircleTrasformer
    ) {
        var defDrawable = defResource
        // -1 is the sentinel for no caller drawable; it becomes the title icon, and the same id is
        // passed twice to the base bind.
        if (defDrawable == -1) {
            defDrawable = R.drawable.title_icon_normal
        }
        try {
            bind(url, defDrawable, defDrawable, transformer)
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun bindLocalResource(
        @DrawableRes defDrawable: Int, transformer: BitmapTransformer? = mCircleTrasformer
    ) {
        try {
            // An empty URL is passed so that only the given drawable is used, again with the same
            // id in both slots.
            bind("", defDrawable, defDrawable, transformer)
        } catch (e: Exception) {
        }
    }

    public override fun setImageResource(@DrawableRes resId: Int) {
        try {
            super.setImageResource(resId)
        } catch (e: Exception) {
        }
    }

    enum class AvatarLevel {
        Small, Big
    }

    companion object {
        /**
         * One transformer instance lives in the companion and is shared by every view that takes
         * the default.
         */
        private val mCircleTrasformer: BitmapTransformer = BitmapTransformer.CircleTransformer()
    }
}
