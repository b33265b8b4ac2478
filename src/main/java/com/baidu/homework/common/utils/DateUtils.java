/*
 * Reads the wall clock in epoch milliseconds; the value follows the device clock and can jump when
 * the user changes it.
 */
package com.baidu.homework.common.utils;

/**
 * Date helpers.
 */
public class DateUtils {

    /** Now, in epoch milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
