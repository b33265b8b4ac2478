/*
 * Offers url helpers: formatUrl resolves an image id or url through ImageUrlUtils.getUrl with
 * false as its flag, and getUrlHost extracts the host.
 */
package com.baidu.homework.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers under another name.
 */
public class UrlUtil {

    /** An image id or url as a loadable url (see {@link ImageUrlUtils#getUrl}). */
    public static String formatUrl(String url) {
        return ImageUrlUtils.getUrl(url, false);
    }

    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            // A url with no scheme or host, such as a bare path, parses to a null host; that case
            // and any parse failure return "", never null.
            return host == null ? "" : host;
        } catch (Throwable t) {
            return "";
        }
    }
}
