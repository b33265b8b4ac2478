/*
 * Sets up Arc logging off the calling thread. Execute queues a pool runnable that registers logs
 * under the current login uid and then adds an Arc activity lifecycle callback to the application.
 * getProcessType reports 2 inside the game process and otherwise defers to BaseTask.
 */
package com.dradenor.sports.base.tasks.init;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.async.PriorityRunnable;
import com.baidu.homework.common.async.ThreadUtils;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.homework.task.BaseTask;
import com.syronix.arc.log.ArcLifecycleCallback;
import com.syronix.arc.log.ArcLog;

/**
 * @desc 初始化arc
 */
public class ArcTask extends BaseTask {
    @Override
    public int getProcessType() {
        if (isGameProcess()) {
            return 2;
        }
        return super.getProcessType();
    }

    /**
     * Matches the current process name against the package name plus ":game", so for package "a.b"
     * only the process "a.b:game" counts.
     */
    public static synchronized boolean isGameProcess() {
        String processName = AppInfoUtils.getProcessName(AppContextHolder.getApplication());
        return (AppContextHolder.getApplication().getPackageName() + ":game").equals(processName);
    }

    public ArcTask() {
        super("ArcTask");
    }

    @Override
    public void execute() {
        ThreadUtils.executeOnPool(new PriorityRunnable() {
            @Override
            public void work() {
                initArc();
            }
        });
    }

    private void initArc() {
        try {
            ArcLog.registerLogs(LoginManager.getInstance().getUid());
            AppContextHolder.getApplication().registerActivityLifecycleCallbacks(new ArcLifecycleCallback());
        } catch (Exception e) {
            ArcLog.writeLog("hall", 2, "ArcTask", e.getMessage(), "", "", "");
        }
    }
}
