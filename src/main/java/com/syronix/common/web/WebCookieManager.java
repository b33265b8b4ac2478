/*
 * Lazily created singleton that forwards cookie calls to the platform CookieManager, skipping
 * flush and third-party cookie settings below Lollipop.
 */
package com.syronix.common.web;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

public class WebCookieManager {
    private static WebCookieManager instance;

    private WebCookieManager() {
    }

    public static WebCookieManager getInstance() {
        // Locks only while no instance exists; the inner check stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager();
                }
            }
        }
        return instance;
    }

    public void flush2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }

    public synchronized void setAcceptCookie2(boolean enable) {
        try {
            CookieManager.getInstance().setAcceptCookie(enable);
        } catch (Exception e) {
        }
    }

    public synchronized void setAcceptThirdPartyCookies2(WebView webView, boolean accept) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The platform call needs the underlying system view, taken from the wrapper.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getSystemWebView(), accept);
            }
        }
    }

    public synchronized void setCookie2(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    public String getCookie2(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        // An empty cookie string becomes null, so callers test for null only.
        return TextUtils.isEmpty(cookie) ? null : cookie;
    }
}
