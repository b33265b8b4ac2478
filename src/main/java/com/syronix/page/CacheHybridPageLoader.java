/*
 * Loads content into the given web view from page params. A non-empty url takes precedence over
 * inline HTML. A url starting with "zyb:" is first resolved through the router. If both url and
 * HTML are empty, nothing is loaded.
 */
package com.syronix.page;

import android.text.TextUtils;

import com.syronix.export.HybridEnv;
import com.syronix.page.model.WebPageParams;
import com.syronix.router.UrlRouter;
import com.syronix.widget.CacheHybridWebView;

public class CacheHybridPageLoader implements com.syronix.export.PageLoader {
    @Override
    public void loadPage(WebPageParams webParams, CacheHybridWebView webView) {
        if (!TextUtils.isEmpty(webParams.url)) {
            String url = webParams.url;
            if (url.startsWith("zyb:")) {
                url = UrlRouter.getInstance().resolveUrl(url);
                // The resolved address is written back so later readers of webParams see it
                // instead of the zyb: form.
                webParams.url = url;
            }
            // With postType 1, postData is sent as the POST body and must be non-null.
            if (webParams.postType == 1) {
                webView.postUrl(url, webParams.postData.getBytes());
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(webParams.htmlData)) {
            webView.loadDataWithBaseURL(HybridEnv.getBaseUrl(), webParams.htmlData, "text/html", "utf-8", "");
        }
    }
}
