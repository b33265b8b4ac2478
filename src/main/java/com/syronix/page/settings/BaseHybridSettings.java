/*
 * Turns on the web settings a hybrid page needs, appends the configured hybrid user agent, then
 * enables the web view's domain monitor. apply takes the application context from the activity, or
 * from the web view when the activity is null, and hands it to initWebSettings, the hook a
 * subclass overrides.
 */
package com.syronix.page.settings;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;

import com.syronix.common.web.WebView;
import com.syronix.export.HybridConfig;
import com.syronix.export.HybridManager;
import com.syronix.page.params.WebPageParams;
import com.syronix.widget.CacheHybridWebView;

/**
 * The common web settings of a page: JavaScript, storage, the hybrid user agent and the
 * domain monitor.
 */
public class BaseHybridSettings<T extends WebPageParams> implements HybridSettings<T> {

    @Override
    public void apply(Activity activity, CacheHybridWebView webView, T params) {
        if (webView == null) {
            return;
        }
        initWebSettings(webView, activity == null ? webView.getContext().getApplicationContext() : activity.getApplicationContext());
        webView.setDomainMonitorEnabled(true);
    }

    protected void initWebSettings(WebView webView, Context appContext) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        HybridConfig config = HybridManager.getInstance().getConfig();
        String ua = config == null ? null : config.getUserAgent();
        String current = settings.getUserAgentString();
        // The contains check makes repeated calls harmless: with a current agent "base" and a
        // configured "hy" the result is "base hy", and a second call finds "hy" and changes
        // nothing. A null current agent gives just "hy". A missing config or an empty agent leaves
        // the string as it is.
        if (ua != null && ua.length() > 0 && (current == null || !current.contains(ua))) {
            settings.setUserAgentString((current == null ? "" : current + " ") + ua);
        }
    }
}
