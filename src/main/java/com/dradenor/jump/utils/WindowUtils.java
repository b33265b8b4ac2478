/*
 * Switches an activity's window in and out of fullscreen through a static companion. true adds
 * FLAG_FULLSCREEN through the window attributes and also adds FLAG_LAYOUT_NO_LIMITS, false clears
 * both, and a null activity is ignored.
 */
package com.dradenor.jump.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class WindowUtils {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Kotlin synthetic constructor used to create the companion; the marker is ignored.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void setFullScreen(Activity activity, boolean flag) {
            if (activity != null) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if (flag) {
                    // The attributes are a copy that must be set back on the window for the
                    // changed flag to take effect.
                    attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    activity.getWindow().setAttributes(attributes);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    return;
                }
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attributes);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
}
