/*
 * Web view whose page loads go through resolvePageUrl while it remembers the unresolved URL last
 * asked for. loadUrl and postUrl both record the requested URL, then hand the resolved address to
 * the parent; containerName is only stored and read back.
 */
package com.syronix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.router.UrlRouter;

/**
 * The hybrid web view of the pages: zyb: page URLs are resolved through the router to the page's
 * local (offline) or remote address before they load.
 */
public class CacheHybridWebView extends HybridWebView {

    private String containerName;
    private String requestedUrl;

    public CacheHybridWebView(Context context) {
        super(context);
    }

    public CacheHybridWebView(Context context, int webKitType) {
        super(context, webKitType);
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerName() {
        return containerName;
    }

    /** The address a URL loads from: zyb: page URLs through the router, others as they are. */
    public static String resolvePageUrl(String url) {
        // Only zyb: URLs go to the router; if it answers null or an empty string the URL is loaded
        // unchanged, so a page the router does not know still gets a load attempt.
        if (url != null && url.startsWith("zyb:")) {
            String resolved = UrlRouter.getInstance().resolveUrl(url);
            if (resolved != null && resolved.length() > 0) {
                return resolved;
            }
        }
        return url;
    }

    /** The last page URL asked for, before zyb: resolution (javascript: calls not counted). */
    public String getRequestedUrl() {
        return requestedUrl;
    }

    @Override
    public void loadUrl(String url) {
        // javascript: calls are skipped so that running script in the page does not overwrite the
        // page URL that getRequestedUrl reports; a null URL is not recorded either.
        if (url != null && !url.startsWith("javascript:")) {
            requestedUrl = url;
        }
        super.loadUrl(resolvePageUrl(url));
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        requestedUrl = url;
        super.postUrl(resolvePageUrl(url), postData);
    }
}
