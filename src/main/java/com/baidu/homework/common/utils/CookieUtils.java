/*
 * Moves cookies between the app's network configuration and the WebView CookieManager.
 * getCookieList reads the cookie header the web views hold for a url and splits it into single
 * entries. syncCookies asks NetInitializer's config to append its cookies to a list, sets each one
 * on the url and flushes. Failures inside the web view stack are swallowed, so both calls do
 * nothing when WebView is unavailable.
 */
package com.baidu.homework.common.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.homework.base.NetInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookies shared between the network layer and the web views.
 */
public class CookieUtils {

    /** The web view cookies ("name=value") for the url or domain; an empty list when none. */
    public static <T> List<String> getCookieList(String domain, Class<T> type) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(domain)) {
            return list;
        }
        try {
            String all = CookieManager.getInstance().getCookie(domain);
            if (!TextUtils.isEmpty(all)) {
                // Example: "a=1; b=2;" becomes ["a=1", "b=2"]; trimming drops the space after each
                // semicolon, and the empty piece after a trailing ";" is skipped.
                for (String c : all.split(";")) {
                    String t = c.trim();
                    if (!t.isEmpty()) {
                        list.add(t);
                    }
                }
            }
        } catch (Throwable ignore) {
            // no web view support on this device
        }
        return list;
    }

    /** Copies the network layer's cookies (the login among them) into the web views for the url. */
    public static void syncCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            List<String> cookies = new ArrayList<>();
            // The config fills the list itself; which cookies it adds is decided there, not here.
            NetInitializer.getConfig().appendCookies(String.class, cookies);
            CookieManager cm = CookieManager.getInstance();
            for (String c : cookies) {
                // Each entry is set separately because setCookie takes one cookie string per call.
                cm.setCookie(url, c);
            }
            // flush writes the cookie store to persistent storage so the copied cookies outlast
            // the process.
            cm.flush();
        } catch (Throwable ignore) {
            // no config or no web view support yet
        }
    }
}
