/*
 * Converts dp or sp to pixels through ViewUtilsKt and returns the result as a Float.
 */
package com.dradenor.jump.viewmodel

import com.dradenor.jump.viewmodel.ui.ViewUtilsKt

/** Pixel sizes of the rest-timer views, in px for the given dp/sp. */
object DensityUtil {
    fun dpToPx(dp: Number): Float = ViewUtilsKt.dpToPx(dp).toFloat()

    fun spToPx(sp: Number): Float = ViewUtilsKt.spToPx(sp).toFloat()
}
