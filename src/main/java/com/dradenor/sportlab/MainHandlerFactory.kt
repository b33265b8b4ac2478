/*
 * Each invocation returns a new Handler bound to the main looper.
 */
package com.dradenor.sportlab

import android.os.Handler
import android.os.Looper

object MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
