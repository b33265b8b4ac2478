/*
 * Turns zyb: route URLs into a load address by splitting out the module (the URI host) and the
 * page path, and carrying the encoded query and fragment over unchanged. HybridCacheManager is
 * asked for an offline page first; when it has none, the address is built on HybridEnv's host. The
 * single instance also holds a foreground flag and a reload counter that onRoutesLoaded raises.
 * handleRoute wraps a resolved address into the default web container and starts it from the
 * activity on top.
 */
package com.syronix.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.syronix.export.HybridEnv;
import com.syronix.hybrid.HybridCacheManager;

/**
 * Resolves the app's page URLs (zyb://module/page/path?query) to the address they load from: the
 * page file of an installed offline package when there is one, else the page on the hybrid host.
 */
public final class UrlRouter {

    public static final String SCHEME = "zyb";

    private static final UrlRouter INSTANCE = new UrlRouter();

    /**
     * Volatile so that a flag or counter written on one thread is seen by readers on other
     * threads.
     */
    private volatile boolean foreground = true;
    private volatile int version = 0;

    private UrlRouter() {
    }

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /** Version of the route table: the number of times it was (re)loaded. */
    public int getVersion() {
        return version;
    }

    void onRoutesLoaded() {
        version++;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void onAppForeground() {
        foreground = true;
    }

    public void onAppBackground() {
        foreground = false;
    }

    /** Refreshes the offline page table when the app comes back with an activity on top. */
    public void checkForegroundActivity() {
        // The offline table is rescanned only when some activity is on top; with none, the call
        // does nothing.
        Activity activity = AppContextHolder.getTopActivity();
        if (activity != null) {
            HybridCacheManager.getInstance().scan();
        }
    }

    /** Points routed pages at another host (the debug screen's server switch). */
    public void updateHost(String host) {
        HybridEnv.setHost(host);
    }

    public static boolean isRouteUrl(String url) {
        return url != null && url.startsWith(SCHEME + ":");
    }

    /** The address a zyb: URL loads from; any other URL is returned unchanged. */
    public String resolveUrl(String url) {
        if (!isRouteUrl(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String module = uri.getHost();
        String path = uri.getPath();
        // No route can be built without a module, so the input is passed back as it came.
        if (TextUtils.isEmpty(module)) {
            return url;
        }
        if (path == null) {
            path = "";
        }
        // Every leading slash is stripped so that the module and the path are joined by exactly
        // one "/".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // The encoded forms keep their percent-escapes, so the suffix matches the original URL
        // text.
        String query = uri.getEncodedQuery();
        String suffix = TextUtils.isEmpty(query) ? "" : "?" + query;
        String fragment = uri.getEncodedFragment();
        if (!TextUtils.isEmpty(fragment)) {
            suffix += "#" + fragment;
        }
        // A local page wins over the host, and it gets the same query and fragment suffix.
        String local = HybridCacheManager.getInstance().getLocalPageUrl(module, path);
        if (local != null) {
            return local + suffix;
        }
        return HybridEnv.getHost() + "/" + module + "/" + path + ".html" + suffix;
    }

    /** The address a URL routes to, or null when it has no route. */
    public static String getRouteUrl(String url) {
        // Unlike resolveUrl, which passes other URLs through unchanged, this returns null for
        // them, so callers can tell "no route" apart.
        if (!isRouteUrl(url)) {
            return null;
        }
        return getInstance().resolveUrl(url);
    }

    /** Opens a routed address in the app's web container. */
    public void handleRoute(String destUrl, Object extra) {
        if (TextUtils.isEmpty(destUrl)) {
            return;
        }
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, HybridEnv.getDefaultContainerClassName());
        // The destination goes in as a percent-encoded "url" query parameter, so its own query and
        // fragment survive inside the container's URI.
        intent.setData(Uri.parse("app://sports/web").buildUpon().appendQueryParameter("url", destUrl).build());
        activity.startActivity(intent);
    }
}
