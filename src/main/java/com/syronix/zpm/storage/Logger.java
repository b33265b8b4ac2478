/*
 * Sends debug lines to the zpm logger, passing the format and arguments to LogManager's logger
 * unchanged.
 */
package com.syronix.zpm.storage;

import com.dradenor.log.LogManager;

/**
 * Debug log of the module router (printf-style).
 */
public final class Logger {

    private static final com.dradenor.log.Logger LOG = LogManager.getLogger("zpm");

    private Logger() {
    }

    public static void log(String format, Object... args) {
        LOG.debug(format, args);
    }
}
