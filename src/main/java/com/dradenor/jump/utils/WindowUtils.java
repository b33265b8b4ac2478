package com.dradenor.jump.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class WindowUtils {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // 1024 is FLAG_FULLSCREEN, 512 is FLAG_LAYOUT_NO_LIMITS.
        public final void setFullScreen(Activity activity, boolean flag) {
            // A null activity is ignored.
            if (activity != null) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if (flag) {
                    attributes.flags |= 1024;
                    activity.getWindow().setAttributes(attributes);
                    activity.getWindow().addFlags(512);
                    return;
                }
                // -1025 is ~1024, so only FLAG_FULLSCREEN is cleared and other window flags stay
                // set.
                attributes.flags &= -1025;
                activity.getWindow().setAttributes(attributes);
                activity.getWindow().clearFlags(512);
            }
        }
    }
}
