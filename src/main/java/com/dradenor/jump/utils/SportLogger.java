/*
 * Logs sport messages through a Logger created with the instance's tag, passing the fixed
 * "arc_sport" tag on each call. The static Companion helpers all go to one shared instance named
 * "old_sport" and add a "tag: " prefix where a tag is given. Verbose messages are logged at debug
 * level, the same as logDebug.
 */
package com.dradenor.jump.utils;

import com.syronix.common.log.Logger;

public final class SportLogger {
    public static final Companion Companion = new Companion();
    private static final SportLogger oldSportLogger = new SportLogger("old_sport");
    private String tag;
    private final String sportTag;
    private Logger logger;

    public SportLogger(String tag) {
        this.tag = tag;
        this.sportTag = "arc_sport";
        this.logger = new Logger(this.tag, true);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void logWithTag(String tag, String msg) {
            SportLogger.getInstance().logVerbose(tag + ": " + msg);
        }

        public final void log(String msg) {
            SportLogger.getInstance().logVerbose(msg);
        }

        public final void logDebug(String tag, String msg) {
            SportLogger.getInstance().logDebug(tag + ": " + msg);
        }
    }

    public static final SportLogger getInstance() {
        return oldSportLogger;
    }

    public final void logDebug(String msg) {
        logger.debug(sportTag, msg);
    }

    public final void logInfo(String msg) {
        logger.info(sportTag, msg);
    }

    public final void logVerbose(String msg) {
        // Uses debug rather than a separate verbose level, so verbose output appears wherever
        // debug output does.
        logger.debug(sportTag, msg);
    }
}
