package com.syronix.hybrid.plugin.exception;

/** A plugin action class is present but cannot be used as one. */
public class PluginLoadException extends Exception {
    public PluginLoadException(String message) {
        super(message);
    }

    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
