/*
 * Strategy interface with one method; its type parameter ties an implementation to one
 * WebPageParams subtype.
 */
package com.syronix.page.settings;

import android.app.Activity;

import com.syronix.page.params.WebPageParams;
import com.syronix.widget.CacheHybridWebView;

/**
 * Sets up a container's web view for its page params.
 */
public interface HybridSettings<T extends WebPageParams> {
    void apply(Activity activity, CacheHybridWebView webView, T params);
}
