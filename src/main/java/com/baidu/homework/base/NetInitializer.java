/*
 * Keeps the one NetConfig in a volatile static field, so a config written by init on one thread is
 * seen by getConfig on any other, network threads included.
 */
package com.baidu.homework.base;

/**
 * Holds the app's {@link NetConfig}. The app calls {@link #init(NetConfig)} at start, before its
 * first request.
 */
public final class NetInitializer {

    private static volatile NetConfig config;

    private NetInitializer() {
    }

    /**
     * Installs config. The HTTP client is created from the config installed at the first request,
     * so a later call changes hosts, parameters and hooks but not the client.
     */
    public static void init(NetConfig netConfig) {
        config = netConfig;
    }

    /**
     * The installed config.
     *
     * @throws IllegalStateException if {@link #init(NetConfig)} has not been called
     */
    public static NetConfig getConfig() {
        // Read once into a local so the null check and the returned value are the same object even
        // if init runs again at the same time.
        NetConfig c = config;
        if (c == null) {
            throw new IllegalStateException("NetInitializer.init has not been called");
        }
        return c;
    }
}
