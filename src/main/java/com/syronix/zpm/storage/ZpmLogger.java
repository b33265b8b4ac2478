/*
 * Package-private info and error logging for the storage classes, to the same zpm logger name as
 * Logger, with the format and arguments passed on unchanged.
 */
package com.syronix.zpm.storage;

import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;

/**
 * Info and error log of the module file cache (printf-style).
 */
final class ZpmLogger {

    private static final Logger LOG = LogManager.getLogger("zpm");

    private ZpmLogger() {
    }

    static void info(String format, Object... args) {
        LOG.info(format, args);
    }

    static void error(String format, Object... args) {
        LOG.error(format, args);
    }
}
