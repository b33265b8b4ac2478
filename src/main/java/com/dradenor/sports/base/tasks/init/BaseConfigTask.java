/*
 * Prepares file utilities, then attaches a new activity lifecycle tracker and a download-complete
 * broadcast receiver to the application object.
 */
package com.dradenor.sports.base.tasks.init;

import android.content.IntentFilter;

import com.baidu.homework.common.utils.FileUtils;
import com.homework.task.BaseTask;
import com.dradenor.sports.base.ActivityLifecycleTracker;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.receiver.CompleteReceiver;

public final class BaseConfigTask extends BaseTask {
    public BaseConfigTask() {
        super("BaseConfigTask");
    }

    @Override
    public void execute() {
        FileUtils.init();
        ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();
        AppCore.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);
        registerReceivers();
    }

    /**
     * The filter holds the single DOWNLOAD_COMPLETE action, and the receiver is registered on the
     * application context; the receiver reference is local to this method.
     */
    private final void registerReceivers() {
        CompleteReceiver receiver = new CompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        AppCore.getApplication().registerReceiver(receiver, filter);
    }
}
