/*
 * Visibility setters that accept null. Each compares the current state before writing, so
 * repeating a call with the same state writes nothing, and show is the same call as visible.
 */
package com.dradenor.parent.ext

import android.view.View

/** Visibility switches that tolerate a null view and only touch it when the state changes. */
object ViewUtils {

    @JvmStatic
    fun visible(view: View?) {
        if (view != null && view.visibility != View.VISIBLE) view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun show(view: View?) = visible(view)

    @JvmStatic
    fun hide(view: View?) {
        if (view != null && view.visibility != View.INVISIBLE) view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        if (view != null && view.visibility != View.GONE) view.visibility = View.GONE
    }
}
