/*
 * Base of the page providers: attach stores the activity and the web view and then calls onAttach,
 * so a subclass's onAttach can already use both fields.
 */
package com.syronix.page.provider;

import android.app.Activity;

import com.syronix.widget.CacheHybridWebView;

/**
 * A piece of a page container's UI (loading view, error view) bound to its activity and web view.
 */
public abstract class ProviderItem {
    protected Activity activity;
    protected CacheHybridWebView webView;

    public void attach(Activity activity, CacheHybridWebView webView) {
        this.activity = activity;
        this.webView = webView;
        onAttach();
    }

    protected void onAttach() {
    }
}
