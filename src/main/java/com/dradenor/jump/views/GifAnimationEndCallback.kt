/*
 * Animation-end listener bound to one GifDrawable and one JumpRunningView. When the GIF stops, it
 * detaches from that drawable and hides the view's resultImg, which
 * JumpRunningView.setNewRecordImg relies on.
 */
package com.dradenor.jump.views

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dradenor.jump.viewmodel.ui.gone

class GifAnimationEndCallback(
    private val gifDrawable: GifDrawable,
    private val runningView: JumpRunningView
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        // 移除监听，避免重复回调
        gifDrawable.unregisterAnimationCallback(this)
        // 隐藏 View
        runningView.resultImg?.gone()
    }
}
