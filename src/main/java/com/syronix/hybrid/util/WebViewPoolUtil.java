package com.syronix.hybrid.util;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.syronix.widget.CacheHybridWebView;

import java.util.ArrayDeque;

/**
 * A pool of prepared web views. Pool sizes come from the hybrid config; with a size of 0 no view
 * is kept and getWebView answers null, so the caller makes a new one.
 */
public final class WebViewPoolUtil {

    private static final WebViewPoolUtil INSTANCE = new WebViewPoolUtil();

    private final ArrayDeque<CacheHybridWebView> pool = new ArrayDeque<>();
    private int min;
    private int max;

    private WebViewPoolUtil() {
    }

    public static WebViewPoolUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initWebViewPool(int min, int max) {
        this.min = Math.max(0, min);
        this.max = Math.max(this.min, max);
        while (pool.size() > this.max) {
            pool.pollLast().release();
        }
    }

    public synchronized int getPoolSize() {
        return pool.size();
    }

    public synchronized void recycle(CacheHybridWebView webView) {
        if (webView != null && pool.size() < max && !webView.isReleased()) {
            pool.addLast(webView);
        } else if (webView != null) {
            webView.release();
        }
    }

    /** A pooled view of the kit type, moved to the given context, or null. */
    public synchronized CacheHybridWebView getWebView(Context context, int webKitType) {
        for (CacheHybridWebView view : pool) {
            if (view.useKitType() == webKitType && view.getContext() instanceof MutableContextWrapper) {
                pool.remove(view);
                ((MutableContextWrapper) view.getContext()).setBaseContext(context);
                return view;
            }
        }
        return null;
    }
}
