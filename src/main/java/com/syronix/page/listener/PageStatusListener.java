/*
 * Page-load callbacks for a container with empty bodies. A subclass overrides only the ones it
 * needs, and BaseCacheHybridActivity forwards its web view's start, finish and error events to
 * them.
 */
package com.syronix.page.listener;

import android.graphics.Bitmap;

import com.syronix.common.web.WebView;

/**
 * Load state of a container's page; subclasses override what they need.
 */
public class PageStatusListener {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
