/*
 * One method that receives the parsed page params and a web view and starts loading the page into
 * it.
 */
package com.syronix.page;

import com.syronix.page.params.WebPageParams;
import com.syronix.widget.CacheHybridWebView;

/**
 * Loads a page's URL, HTML or post data into a web view.
 */
public interface PageLoader {
    void load(WebPageParams params, CacheHybridWebView webView);
}
