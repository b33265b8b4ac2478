/*
 * Builds Kotlin Lazy wrappers that call findViewById on an activity, a fragment's view, a plain
 * view or a ViewHost's root the first time value is read. When nothing is found they throw
 * IllegalStateException naming the id in hex and the owner. Every bind and bindView overload and
 * extension funnels into find, except bind(ViewHost), which first checks that the root exists.
 */
package com.dradenor.parent.ext

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.dradenor.parent.base.ViewHost

/**
 * Lazy view lookups by id: the returned [Lazy] finds the view on its first read (after the layout
 * is set or inflated) and keeps it.
 */
object ViewFinder {

    @JvmStatic
    fun <V : View> find(activity: Activity, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { requireView(activity.findViewById<V>(id), id, activity) }

    @JvmStatic
    fun <V : View> find(fragment: Fragment, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { requireView(fragment.requireView().findViewById<V>(id), id, fragment) }

    @JvmStatic
    fun <V : View> find(view: View, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { requireView(view.findViewById<V>(id), id, view) }

    @JvmStatic
    fun <V : View> bind(host: ViewHost, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) {
            // A missing root is reported apart from a missing id, so the message tells whether the
            // read came too early or the id is wrong.
            val root = host.rootView() ?: throw IllegalStateException("root view of $host is not created yet")
            requireView(root.findViewById<V>(id), id, host)
        }

    @JvmStatic
    fun <V : View> bind(activity: Activity, @IdRes id: Int): Lazy<V> = find(activity, id)

    @JvmStatic
    fun <V : View> bindView(view: View, @IdRes id: Int): Lazy<V> = find(view, id)

    @JvmStatic
    fun <V : View> bindView(fragment: Fragment, @IdRes id: Int): Lazy<V> = find(fragment, id)

    @JvmStatic
    fun <V : View> bindView(activity: Activity, @IdRes id: Int): Lazy<V> = find(activity, id)

    private fun <V : View> requireView(view: V?, id: Int, owner: Any): V =
        view ?: throw IllegalStateException("view id 0x${Integer.toHexString(id)} not found in $owner")
}

/** Same lookups as [ViewFinder], for callers that name it ViewBinder. */
typealias ViewBinder = ViewFinder

fun <V : View> Activity.bind(@IdRes id: Int): Lazy<V> = ViewFinder.find(this, id)

fun <V : View> Activity.bindView(@IdRes id: Int): Lazy<V> = ViewFinder.find(this, id)

fun <V : View> Fragment.bindView(@IdRes id: Int): Lazy<V> = ViewFinder.find(this, id)

fun <V : View> View.find(@IdRes id: Int): Lazy<V> = ViewFinder.find(this, id)
