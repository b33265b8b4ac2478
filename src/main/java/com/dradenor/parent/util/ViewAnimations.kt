/*
 * Java calls this as a static method of ViewAnimations. A view that is not VISIBLE is left alone,
 * and a running animation is cancelled first.
 */
@file:JvmName("ViewAnimations")

package com.dradenor.parent.util

import android.view.View

/** Fades [view] out over [duration] ms and then removes it from the layout (GONE). */
fun fadeOutView(view: View?, duration: Long = 300L) {
    if (view == null || view.visibility != View.VISIBLE) return
    view.animate().cancel()
    view.animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            view.visibility = View.GONE
            // Alpha returns to 1 once the view is hidden, so showing it again makes it fully
            // opaque.
            view.alpha = 1f
        }
        .start()
}
