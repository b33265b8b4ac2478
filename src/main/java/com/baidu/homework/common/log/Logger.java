/*
 * Unlike CommonLog, getLogger builds a new Logger on every call; a null tag becomes "", and a null
 * message prints as "null".
 */
package com.baidu.homework.common.log;

import android.util.Log;

/**
 * A named logcat logger.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag == null ? "" : tag);
    }

    public void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
