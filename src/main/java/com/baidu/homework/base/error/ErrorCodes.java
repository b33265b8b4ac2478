/*
 * Both methods return one and the same number, read from the base package's ErrorCodes at every
 * call.
 */
package com.baidu.homework.base.error;

/**
 * The silent error code under another name; {@link com.baidu.homework.base.ErrorCodes} defines it.
 */
public class ErrorCodes {

    public static int getSilentCode() {
        return com.baidu.homework.base.ErrorCodes.getSilentCode();
    }

    public static int getIgnoredCode() {
        return com.baidu.homework.base.ErrorCodes.getSilentCode();
    }
}
