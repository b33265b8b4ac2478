/*
 * Gates messages behind a static flag that is off by default. Messages go to a CommonLog that is
 * created lazily through DispatcherLogFactory when the first message passes the flag.
 */
package com.homework.log;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.baidu.homework.common.log.CommonLog;

/**
 * 分发器日志, 仅在开启时输出
 */
public final class DispatcherLogger {

    private static boolean enabled = false;

    public final void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    private static final Lazy logger;

    static {
        logger = LazyKt.lazy(DispatcherLogFactory.instance);
    }

    private final CommonLog getLogger() {
        return (CommonLog) DispatcherLogger.logger.getValue();
    }

    public static final DispatcherLogger instance = new DispatcherLogger();

    private DispatcherLogger() {
    }

    public final void logDebug(String msg) {
        if (enabled) {
            // Debug and info write through the same call. The logger is not created while logging
            // is disabled.
            getLogger().log(msg);
        }
    }

    public final void logInfo(String msg) {
        if (enabled) {
            getLogger().log(msg);
        }
    }
}
