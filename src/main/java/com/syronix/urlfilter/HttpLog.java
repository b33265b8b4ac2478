/*
 * Sends throwables to one shared logger named "zybOkhttp"; UrlChecker uses it when rule
 * compilation fails.
 */
package com.syronix.urlfilter;

import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;

public class HttpLog {

    public static final Logger logger = LogManager.getLogger("zybOkhttp");

    public static void logError(Throwable throwable) {
        logger.logThrowable(throwable);
    }

}
