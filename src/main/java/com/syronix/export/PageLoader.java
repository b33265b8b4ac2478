package com.syronix.export;

import com.syronix.page.model.WebPageParams;
import com.syronix.widget.CacheHybridWebView;

/** Loads a page (by its page-model params) into a web view. */
public interface PageLoader {
    void loadPage(WebPageParams webParams, CacheHybridWebView webView);
}
