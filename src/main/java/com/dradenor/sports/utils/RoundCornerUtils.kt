/*
 * Installs an outline provider with a rounded rectangle and turns on clipToOutline, so the view
 * and its children draw only inside that shape.
 */
package com.dradenor.sports.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips views to rounded corners through their outline. */
object RoundCornerUtils {

    /** Clips [view] and its content to corners of [radiusDp] dp. */
    @JvmStatic
    fun clipRoundCorner(view: View?, radiusDp: Int) {
        if (view == null) return
        val radius = ScreenUtils.dpToPx(view.context, radiusDp.toFloat()).toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The radius in pixels is fixed when the provider is set, e.g. 8 dp on density 3
                // gives 24 px, while the rectangle uses the view's size each time the outline is
                // queried.
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }
}
