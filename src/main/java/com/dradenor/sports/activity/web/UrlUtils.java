/*
 * Adds a fixed set of query parameters to URLs that point at the app's own pages. resolveUrl
 * decides whether a URL qualifies: its scheme starts with "zyb", or its host equals the configured
 * server host or ends with one of the listed suffixes. Qualifying URLs go through appendAppParams.
 * appendParam adds a single pair. None of these methods encodes values or checks whether a
 * parameter is already present.
 */
package com.dradenor.sports.activity.web;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.sports.activity.debug.DebugPreference;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.ServerConfig;

public class UrlUtils {

    /**
     * Matched with endsWith and a leading dot, so "a.portal-one.example" matches but the bare
     * "portal-one.example" does not.
     */
    private static final String[] APP_HOSTS = {
            ".portal-one.example", ".portal-two.example", ".portal-three.example", ".portal-four.example", ".portal-five.example"};

    public static String appendParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            url += url.contains("?") ? ("&" + key + "=" + value) : ("?" + key + "=" + value);
        }
        return url;
    }

    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        //自定义协议
        boolean add = isAppScheme(uri.getScheme());
        //域名
        if (!add) {
            add = isAppHost(uri.getHost());
        }

        return add ? appendAppParams(url) : url;
    }

    private static boolean isAppScheme(String scheme) {
        return !TextUtils.isEmpty(scheme) && scheme.startsWith("zyb");
    }

    private static boolean isAppHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        boolean matched = false;
        // When the configured base URL yields no host, nothing matches, including the suffix list.
        String domain = Uri.parse(ServerConfig.getBaseUrl()).getHost();
        if (domain != null) {
            matched = host.equals(domain);
            if (!matched && APP_HOSTS != null) {
                for (String suffix : APP_HOSTS) {
                    if (host.endsWith(suffix)) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        return matched;
    }


    public static String appendAppParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        // _dc takes a fresh Math.random value on every call, so resolving the same URL twice gives
        // two different strings.
        builder.append("token=").append(NetCallbacks.token)
                .append("&vc=").append(AppCore.getVersionCode())
                .append("&channel=").append(AppCore.getChannel())
                .append("&_dc=").append(Math.random())
                .append("&os=android")
                .append("&vcname=").append(AppCore.getVersionName())
                .append("&cuid=").append(AppCore.getUmsChannel())
                .append("&appId=").append("YOUR_APP_ID")
                .append("&appid=").append("YOUR_APP_ID")
                .append("&codevc=").append(1);
        // Any failure while reading the preference is ignored, so the URL is still returned, just
        // without the debugger flag.
        try {
            if (PreferenceHelper.getBoolean(DebugPreference.WEB_DEBUG)) {
                builder.append("&zybdebugger=1");
            }
        } catch (Throwable e) {

        }
        return builder.toString();
    }
}
