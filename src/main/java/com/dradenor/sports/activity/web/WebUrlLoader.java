/*
 * Loads a web screen's content. A non-empty url with no host, such as "/path", is first resolved
 * against the server config. It is then decorated by UrlUtils.resolveUrl and written back into the
 * params. The url is sent as a POST when loadType is 1 and as a plain load otherwise. Without a
 * url, htmlData is rendered against the server base URL; when both are empty, nothing loads.
 */
package com.dradenor.sports.activity.web;

import android.net.Uri;
import android.text.TextUtils;

import com.syronix.page.PageLoader;
import com.syronix.page.params.WebPageParams;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.sports.base.ServerConfig;

public class WebUrlLoader implements PageLoader {

    @Override
    public void load(WebPageParams hybridInfo, CacheHybridWebView webView) {
        if (!TextUtils.isEmpty(hybridInfo.url)) {
            if (Uri.parse(hybridInfo.url).getHost() == null) {
                hybridInfo.url = ServerConfig.resolveUrl(hybridInfo.url);
            }
            hybridInfo.url = UrlUtils.resolveUrl(hybridInfo.url);
            if (hybridInfo.loadType == 1) {
                // postData must be set when loadType is 1, and its bytes use the platform default
                // charset.
                webView.postUrl(hybridInfo.url, hybridInfo.postData.getBytes());
            } else {
                webView.loadUrl(hybridInfo.url);
            }
        } else if (!TextUtils.isEmpty(hybridInfo.htmlData)) {
            webView.loadDataWithBaseURL(ServerConfig.getBaseUrl(),
                    hybridInfo.htmlData, "text/html", "utf-8", "");
        }
    }
}
