/*
 * Reads the config on each call, so it throws IllegalStateException before NetInitializer.init.
 */
package com.baidu.homework.base;

/**
 * The base URL of the server, from the installed {@link NetConfig}.
 */
public class UrlConfig {

    public static String getBaseUrl() {
        return NetInitializer.getConfig().getBaseUrl();
    }
}
