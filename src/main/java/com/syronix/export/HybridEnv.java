/*
 * Static, volatile settings the host sets up for hybrid pages: where pages are served from, and
 * the class names of the portrait and landscape container activities. getHost falls back to the
 * current HybridContext when no host was set and trims trailing slashes; getBaseUrl builds on it.
 * initWebView applies the base hybrid settings to a web view that lives outside a container, and
 * gives it the default container name for the pages it opens.
 */
package com.syronix.export;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.settings.BaseHybridSettings;

/**
 * Where hybrid pages come from and which containers open them, as the host set them up.
 */
public final class HybridEnv {

    private static volatile String sHost;
    private static volatile String sDefaultContainer = "com.dradenor.sports.activity.web.ZybWebActivity";
    private static volatile String sLandscapeContainer = "com.dradenor.sports.activity.web.ZybLandWebActivity";

    private HybridEnv() {
    }

    public static void setHost(String host) {
        sHost = host;
    }

    /** Host the remote pages are served from, without a trailing slash. */
    public static String getHost() {
        // Copies the volatile field once, so a concurrent setHost can't change the value between
        // the null check and the trimming.
        String host = sHost;
        if (host == null) {
            // With no explicit host, the context's resolveUrl of an empty path is taken as the
            // host; without a context the result is empty.
            HybridContext context = HybridManager.getInstance().getHost();
            host = context == null ? "" : context.resolveUrl("");
        }
        if (host == null) {
            return "";
        }
        // Strips every trailing slash, e.g. "x//" becomes "x", so getBaseUrl adds exactly one.
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /** Base URL of pages loaded from HTML data. */
    public static String getBaseUrl() {
        return getHost() + "/";
    }

    public static void setDefaultContainerClassName(String className) {
        sDefaultContainer = className;
    }

    public static String getDefaultContainerClassName() {
        return sDefaultContainer;
    }

    public static void setLandscapeContainerClassName(String className) {
        sLandscapeContainer = className;
    }

    public static String getLandscapeContainerClassName() {
        return sLandscapeContainer;
    }

    /** Prepares a web view that is not inside a page container (e.g. a tab) for hybrid pages. */
    public static void initWebView(HybridWebView webView, int from) {
        if (webView == null) {
            return;
        }
        // The settings get null for the first and third arguments. They get the web view only when
        // it is a CacheHybridWebView; any other HybridWebView is passed as null.
        new BaseHybridSettings<>().apply(null, webView instanceof com.syronix.widget.CacheHybridWebView
                ? (com.syronix.widget.CacheHybridWebView) webView : null, null);
        // Fills in the container name only when the view has none, so a name the caller set
        // earlier is kept.
        if (webView.getOpenWindowClassName() == null) {
            webView.setOpenWindowClassName(sDefaultContainer);
        }
    }
}
