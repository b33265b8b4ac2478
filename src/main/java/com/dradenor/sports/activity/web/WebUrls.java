/*
 * A stateless static helper that cannot be instantiated and forwards every call to
 * UrlUtils.appendParam.
 */
package com.dradenor.sports.activity.web;

/**
 * Builds page URLs with a query parameter.
 */
public final class WebUrls {

    private WebUrls() {
    }

    /** url + key=value, joined with ? or &amp; as the url needs. */
    public static String buildUrl(String url, String key, String value) {
        return UrlUtils.appendParam(url, key, value);
    }
}
