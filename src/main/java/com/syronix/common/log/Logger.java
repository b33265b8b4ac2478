/*
 * Wraps android.util.Log so that one switch silences a named group of messages.
 */
package com.syronix.common.log;

import android.util.Log;

/**
 * A named logcat logger that can be switched off; each message carries its own tag and is
 * prefixed with the logger's name.
 */
public class Logger {

    private final String name;
    private volatile boolean enabled;

    public Logger(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * For the name "net", debug("Tag", "hi") logs "[net] hi" under Tag; enabled is volatile, so
     * setEnabled from another thread takes effect.
     */
    public void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, "[" + name + "] " + msg);
        }
    }

    public void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, "[" + name + "] " + msg);
        }
    }
}
