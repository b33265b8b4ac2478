/*
 * Re-exports drawable ids from the app's R class as constants in two nested holder classes, so
 * callers use these names instead of R directly.
 */
package com.syronix.resources;

import com.dradenor.bfsports.R;

/**
 * Resource ids of the hybrid web module.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class CommonDrawables {
        public static final int common_webview_pull_down_icon_01 = R.drawable.common_webview_pull_down_icon_01;
        public static final int common_webview_refresh_anim = R.drawable.common_webview_refresh_anim;
    }

    public static final class WebDrawables {
        public static final int webview_pull_down_drawable = R.drawable.webview_pull_down_drawable;
    }
}
