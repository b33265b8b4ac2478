/*
 * getUserAgent works out the web view's default agent once and caches it in a volatile field. The
 * system http.agent property is the fallback when that lookup fails or returns nothing.
 */
package com.dradenor.sports.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

/** User-agent strings: the system's HTTP agent and the web view's default one. */
public final class UserAgentUtils {

    private static volatile String webUserAgent;

    private UserAgentUtils() {
    }

    /** The system HTTP user agent (the http.agent property), "" when unset. */
    public static String getSystemUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua != null ? ua : "";
    }

    /** The web view's default user agent, falling back to the system one. */
    public static String getUserAgent(Context context) {
        String ua = webUserAgent;
        if (ua == null) {
            try {
                // Throwable is caught, so errors as well as exceptions from the web view lookup
                // lead to the fallback.
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                ua = null;
            }
            if (TextUtils.isEmpty(ua)) {
                ua = getSystemUserAgent();
            }
            // The fallback is cached too, so after a failed lookup the web view is not asked again
            // in this process.
            webUserAgent = ua;
        }
        return ua;
    }
}
