/*
 * Process-wide, volatile holder of the web view delegate. It starts with the default delegate and
 * init replaces it, ignoring null, so getDelegate never returns null.
 */
package com.syronix.hybrid;

/**
 * Holds the app's web view delegate, which every hybrid web view asks about requests, downloads
 * and file choosers.
 */
public final class HybridWebViewSdk {

    private static volatile DefaultWebViewCommonDelegate sDelegate = new DefaultWebViewCommonDelegate();

    private HybridWebViewSdk() {
    }

    public static void init(DefaultWebViewCommonDelegate delegate) {
        if (delegate != null) {
            sDelegate = delegate;
        }
    }

    public static DefaultWebViewCommonDelegate getDelegate() {
        return sDelegate;
    }
}
