/*
 * Base delegate that the app may subclass and install through HybridWebViewSdk.init. Its download
 * hook sends the URL to the system as a view intent. File choosing is declined, loaded resources
 * are ignored, and request interception returns null, so no request is answered locally. The
 * UriProvider overload only converts the URI to a string and defers to the HybridWebView overload,
 * which is where a subclass would answer.
 */
package com.syronix.hybrid;

import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.UriProvider;
import com.syronix.common.web.WebResponse;
import com.syronix.common.web.WebView;

/**
 * What a hybrid web view asks the app: downloads, file choosers, requests to answer locally and
 * loaded resources. The defaults hand a download to the system and load everything from the net.
 */
public class DefaultWebViewCommonDelegate {

    public void onWebDownloadStart(HybridWebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the web view's context may not be an activity, and
            // starting an activity from a non-activity context without it throws; the catch drops
            // that and a missing handler.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public boolean showWebChooseDialog(HybridWebView view, String[] acceptType) {
        return false;
    }

    public WebResponse shouldInterceptRequest(HybridWebView view, String url) {
        return null;
    }

    public WebResponse shouldInterceptRequest(WebView view, UriProvider uriProvider) {
        // Only a HybridWebView with a URI reaches the string overload; anything else gets null.
        if (view instanceof HybridWebView && uriProvider != null && uriProvider.getUri() != null) {
            return shouldInterceptRequest((HybridWebView) view, uriProvider.getUri().toString());
        }
        return null;
    }

    public void onLoadResource(WebView view, String url) {
    }
}
