/*
 * Static lookup with a private constructor; each call reads the config installed in
 * NetInitializer, so it throws IllegalStateException before init.
 */
package com.baidu.homework.base;

/**
 * Host lookup for the request models: their toString and the network layer build URLs as
 * {@code HostConfig.getHost(__pid) + __url}.
 */
public final class HostConfig {

    private HostConfig() {
    }

    /**
     * The base URL of host id pid (a model's __pid), from the installed {@link NetConfig}; null
     * and "" give the base host.
     */
    public static String getHost(String pid) {
        return NetInitializer.getConfig().getHostUrl(pid == null ? "" : pid);
    }
}
