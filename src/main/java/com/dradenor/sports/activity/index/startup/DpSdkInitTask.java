/*
 * Startup task that, when DProtect reports it is not initialized, submits DpSdkInitWork to the
 * shared pool so that DProtect.init runs off the calling thread.
 */
package com.dradenor.sports.activity.index.startup;

import com.baidu.homework.common.async.PriorityRunnable;
import com.baidu.homework.common.async.ThreadUtils;
import com.dprotect.DProtect;
import com.homework.task.PriorityTask;

/** DProtect SDK 初始化任务，投递到后台线程进行初始化。 */
public final class DpSdkInitTask extends PriorityTask {

    public DpSdkInitTask() {
        super(5000, "dpSdkInitTask");
    }

    @Override
    public void execute() {
        if (!DProtect.isInit()) {
            ThreadUtils.executeOnPool(new DpSdkInitWork());
        }
    }

    /** 后台线程执行的 DProtect 实际初始化工作。 */
    private static final class DpSdkInitWork extends PriorityRunnable {
        DpSdkInitWork() {}

        @Override
        public void work() {
            // Runs on a pool thread, and execute returns before it completes.
            DProtect.init();
        }
    }
}
