/*
 * Holds one process-wide flag, which is false until setCustomCoop is called. It is volatile, so a
 * value set on one thread is seen on all threads.
 */
package com.baidu.homework.common.net.core;

/**
 * Whether the app runs as a partner ("coop") build with its own cookie rules; off unless set.
 */
public class CoopConfig {

    private static volatile boolean customCoop;

    public static boolean isCustomCoop() {
        return customCoop;
    }

    public static void setCustomCoop(boolean value) {
        customCoop = value;
    }
}
