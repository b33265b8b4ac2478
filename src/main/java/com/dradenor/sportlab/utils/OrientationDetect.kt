/*
 * Maps raw angles from OrientationEventListener to one of four Surface rotation constants and
 * passes the result to the callback given to setCallback. Angles in the gaps between bands are
 * dropped. As a lifecycle observer it starts listening on ON_START and stops on ON_STOP.
 */
package com.dradenor.sportlab.utils

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 屏幕旋转方向监听
 */
class OrientationDetect(context: Context) : OrientationEventListener(context), LifecycleObserver {

    /**
     * Stays null until setCallback is called, and until then matched angles are silently ignored.
     */
    private var mCallback:  ((Int) -> Unit)? = null

    fun setCallback(callback: (Int) -> Unit = {}) {
        this.mCallback = callback
    }

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        val toDirection: Int
        // For example, 350 maps to ROTATION_0 and 100 maps to ROTATION_90. An angle of 50 falls in
        // the 45–64 gap and is dropped, and so are exactly 45 and exactly 325.
        if (orientation > 325 || orientation < 45) {
            toDirection = Surface.ROTATION_0
        } else if (orientation in 65..125) {
            toDirection = Surface.ROTATION_90
        } else if (orientation in 145..225) {
            toDirection = Surface.ROTATION_180
        } else if (orientation in 235..315) {
            toDirection = Surface.ROTATION_270
        } else {
            // 处于两个方向之间的过渡角度时不回调
            return
        }
        mCallback?.invoke(toDirection)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun enable() {
        super.enable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun disable() {
        super.disable()
    }
}
