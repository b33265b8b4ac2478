/*
 * Web view settings for the web screen that reuse the base behaviour but swallow any exception
 * from the base setup, so a failure keeps the settings applied so far and the page still opens.
 */
package com.dradenor.sports.activity.web;

import android.app.Activity;
import android.content.Context;

import com.syronix.common.web.WebView;
import com.syronix.page.settings.BaseHybridSettings;
import com.syronix.widget.CacheHybridWebView;

public class WebHybridSettings extends BaseHybridSettings<WebHybridParamsInfo> {

    @Override
    public void apply(Activity activity, CacheHybridWebView webView, WebHybridParamsInfo hybridInfo) {
        super.apply(activity, webView, hybridInfo);
    }
    @Override
    protected void initWebSettings(WebView webView, Context appContext) {
        try {
            super.initWebSettings(webView, appContext);
        } catch (Exception e) {
            // 忽略设置WebView时的异常
        }
    }
}
