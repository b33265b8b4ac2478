package com.dradenor.sports.utils;

import android.text.TextUtils;

import com.homework.abtest.AbTestClient;
import com.dradenor.sports.common.net.model.v1.AbTestHostBean;
import com.dradenor.sports.utils.abtest.ABTestUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UrlWhitelist {
    // Hosts trusted by default; their subdomains match as well.
    private static final List<String> trustedDomains = Arrays.asList("alpha.example", "bravo.example", "charlie.example", "delta.example", "echo.example", "foxtrot.example", "golf.example", "hotel.example");

    /**
     * Each stage returns true on its first match. An empty URL, a config read that fails or
     * returns nothing, and an empty host list all end in false.
     */
    public static boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("zyb://") || url.startsWith("app://") || ABTestUtil.INSTANCE.isDeepLinkControl()) {
            return true;
        }
        for (String domain : trustedDomains) {
            if (matchesHost(url, domain)) {
                return true;
            }
        }
        AbTestHostBean bean = null;
        try {
            bean = AbTestClient.getValue("host_white_list", AbTestHostBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return false;
        }
        ArrayList<String> hosts = bean.getHost();
        if (hosts == null || hosts.isEmpty()) {
            return false;
        }
        Iterator<String> it = hosts.iterator();
        while (it.hasNext()) {
            if (matchesHost(url, it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the exact host or any subdomain. With domain alpha.example, m.alpha.example matches
     * because it ends in .alpha.example, while xalpha.example does not. A URL that cannot be
     * parsed matches nothing.
     */
    private static boolean matchesHost(String url, String domain) {
        try {
            String host = new URL(url).getHost();
            if (TextUtils.equals(host, domain)) {
                return true;
            }
            if (host.endsWith("." + domain)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
