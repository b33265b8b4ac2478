/*
 * Forwards host lookups by pid to com.baidu.homework.base.HostConfig.getHost; the private
 * constructor keeps the class from being instantiated.
 */
package com.baidu.homework.config;

/**
 * Host lookup under another package; {@link com.baidu.homework.base.HostConfig} does the work.
 */
public final class HostConfig {

    private HostConfig() {
    }

    public static String getHost(String pid) {
        return com.baidu.homework.base.HostConfig.getHost(pid);
    }
}
