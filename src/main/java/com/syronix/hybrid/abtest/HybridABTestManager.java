/*
 * Two volatile process-wide switches that start off; the enable methods only turn them on, and
 * nothing here turns them off again.
 */
package com.syronix.hybrid.abtest;

/**
 * Feature switches of the hybrid module.
 */
public final class HybridABTestManager {

    private static volatile boolean brotli;
    private static volatile boolean readFromTar;

    private HybridABTestManager() {
    }

    public static void enableBrotli() {
        brotli = true;
    }

    public static void enableReadFromTar() {
        readFromTar = true;
    }

    public static boolean isBrotliEnabled() {
        return brotli;
    }

    public static boolean isReadFromTarEnabled() {
        return readFromTar;
    }
}
