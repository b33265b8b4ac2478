/*
 * Records an "EKUA" event carrying the application's user agent through EventLogger, then
 * initializes StatTracker with NlogConfig. Any throwable is printed and swallowed, so a failure in
 * the first step also skips StatTracker initialization.
 */
package com.dradenor.sports.base.tasks.init;

import com.baidu.homework.common.stat.StatTracker;
import com.homework.task.UnitTask;
import com.dradenor.stat.core.EventLogger;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.NlogConfig;
import com.dradenor.sports.utils.UserAgentUtils;

/**
 * NLog初始化
 */
public final class NLogInitTask extends UnitTask {
    public NLogInitTask() {
        super("NLogInitTask");
    }

    @Override
    public void execute() {
        try {
            EventLogger.INSTANCE.onEvent("EKUA", UserAgentUtils.getUserAgent(AppCore.getApplication()));
            StatTracker.init(AppCore.getApplication(), new NlogConfig());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
