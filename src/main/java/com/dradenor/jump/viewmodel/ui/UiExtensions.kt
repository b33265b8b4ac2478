/*
 * These are thin Kotlin wrappers that forward every call unchanged to ViewUtilsKt, so the
 * conversion and visibility logic lives only there. The ViewUtils object adds static entry points
 * for Java callers.
 */
package com.dradenor.jump.viewmodel.ui

import android.content.Context
import android.view.View

/*
 * Extension forms of the view helpers in ViewUtilsKt, for Kotlin callers (and Java callers that
 * name UiExtensionsKt).
 */

fun dpToPx(number: Number): Int = ViewUtilsKt.dpToPx(number)

/**
 * Without this name, the extension and the top-level dpToPx(Number) above would both compile to
 * the same static signature in UiExtensionsKt.
 */
@JvmName("dpToPxOf")
fun Number.dpToPx(): Int = ViewUtilsKt.dpToPx(this)

fun spToPx(number: Number): Int = ViewUtilsKt.spToPx(number)

fun getString4(resId: Int): String = ViewUtilsKt.getString4(resId)

fun View?.show() = ViewUtilsKt.show(this)

fun View?.hide() = ViewUtilsKt.hide(this)

fun View?.gone() = ViewUtilsKt.gone(this)

fun String?.parseColor(): Int = ViewUtilsKt.parseColor(this)

fun View?.setRoundedBackground(
    context: Context,
    color: Int,
    topLeftDp: Float = 0f,
    topRightDp: Float = 0f,
    bottomRightDp: Float = 0f,
    bottomLeftDp: Float = 0f
) = ViewUtilsKt.setRoundedBackground(this, context, color, topLeftDp, topRightDp, bottomRightDp, bottomLeftDp)

object ViewUtils {
    @JvmStatic
    fun showView(view: View?) = ViewUtilsKt.show(view)

    @JvmStatic
    fun hideView(view: View?) = ViewUtilsKt.gone(view)
}
