/*
 * Converts dp to pixels through ViewUtilsKt.dpToPx and returns the result as a Float.
 */
package com.dradenor.jump.viewmodel

import com.dradenor.jump.viewmodel.ui.ViewUtilsKt

/** Pixel sizes of the rest-progress view, in px for the given dp. */
object DimenUtils {
    fun dpToPx(dp: Number): Float = ViewUtilsKt.dpToPx(dp).toFloat()
}
