/*
 * Builds image urls from ids by prefixing HostConfig's base host, and leaves anything that is
 * already a url or an absolute path alone.
 */
package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.baidu.homework.base.HostConfig;

/**
 * Image urls. The server names uploaded images by an id; an id is served from the base host at
 * /img/ID.jpg, its small form at /img/ID_s.jpg. Urls with a scheme (http, https, file, content,
 * res, android.resource) and null/empty values are returned unchanged.
 */
public class ImageUrlUtils {

    public static boolean hasScheme(String url) {
        return url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    public static String getUrl(String idOrUrl, boolean small) {
        // A leading "/" also counts as finished and is returned as is.
        if (TextUtils.isEmpty(idOrUrl) || hasScheme(idOrUrl) || idOrUrl.startsWith("/")) {
            return idOrUrl;
        }
        String host = HostConfig.getHost("");
        if (host == null) {
            host = "";
        }
        // One trailing slash is trimmed so that host + "/img/" never doubles it. Example: host
        // ending in "/" with id "abc" and small true gives host + "/img/abc_s.jpg".
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/img/" + idOrUrl + (small ? "_s" : "") + ".jpg";
    }

    public static String getSmallPic(String idOrUrl) {
        return getUrl(idOrUrl, true);
    }
}
