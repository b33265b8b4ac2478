/*
 * execute makes one createInstance call with the fixed app id and the application context; the
 * task keeps no reference to the returned instance.
 */
package com.dradenor.sports.base.crash;

import com.homework.task.BaseTask;
import com.dradenor.sports.base.AppCore;
import com.tencent.tauth.Tencent;

/**
 * Creates the QQ SDK instance once consent is given, so the QQ login and share screens find it
 * ready. Runs in the main process only.
 */
public final class TencentInstanceTask extends BaseTask {

    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public TencentInstanceTask() {
        super("TencentInstanceTask");
    }

    @Override
    public int getProcessType() {
        return PROCESS_MAIN;
    }

    @Override
    public void execute() {
        Tencent.createInstance(QQ_APP_ID, AppCore.getApplication());
    }
}
