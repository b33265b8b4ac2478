/*
 * init scans the hybrid cache first and only then tells UrlRouter that its routes are loaded, so
 * the routes exist before anything reacts to that signal.
 */
package com.syronix.router;

import com.syronix.hybrid.HybridCacheManager;

/**
 * Loads the route table (the installed offline page packages) when the hybrid module starts.
 */
public final class RouterInitializer {

    private RouterInitializer() {
    }

    public static void init() {
        HybridCacheManager.getInstance().scan();
        UrlRouter.getInstance().onRoutesLoaded();
    }
}
