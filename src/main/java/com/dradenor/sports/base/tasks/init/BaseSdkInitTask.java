/*
 * Runs the shared sports common initialization, then configures the payment debug switch with
 * debug off, chaining channel, router, logger and stat setup before install is called last.
 */
package com.dradenor.sports.base.tasks.init;

import com.homework.task.BaseTask;
import com.syronix.pay.PayDebugSwitch;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.common.init.SportsCommonInit;

/**
 * 基础SDK初始化
 */
public final class BaseSdkInitTask extends BaseTask {
    public BaseSdkInitTask() {
        super("BaseSdkInitTask");
    }

    @Override
    public void execute() {
        SportsCommonInit.init(AppCore.getApplication());
        PayDebugSwitch.getInstance().setDebug(false).initPayChannels().initPayRouter().initPayLogger()
                .initPayStat().install();
    }
}
