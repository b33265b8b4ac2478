package com.dradenor.sports.base.tasks.init;

import android.os.Build;

import com.dradenor.sports.base.ServerConfig;

import com.baidu.homework.common.login.LoginManager;
import com.homework.task.UnitTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.feedback.eup.CrashHandleBridge;
import com.dradenor.sports.base.AppCore;

/**
 * BuglyProInitTask
 */
public final class BuglyProInitTask extends UnitTask {

    @Override
    public int getProcessType() {
        // Fixed at 0, the same value BaseParameterTask returns.
        return 0;
    }

    public BuglyProInitTask() {
        super("BuglyProInitTask");
    }

    @Override
    public void execute() {
        initBugly();
    }

    /**
     * QA builds use the QA credentials and report "Debug". Other builds report "Release".
     */
    public void initBugly() {
        // Bugly Pro is not served: the served Bugly crashreport takes its role.
        String appId;
        if (AppCore.isQaBuild()) {
            appId = "YOUR_BUGLY_QA_APP_ID";
        } else {
            appId = "YOUR_BUGLY_APP_ID";
        }
        CrashReport.UserStrategy config = new CrashReport.UserStrategy(AppCore.getApplication());
        // A temporary server setting (the debug screen's host) takes the crash reports too.
        CrashReport.setServerUrl(ServerConfig.getServerEnv() == ServerConfig.ServerEnv.TEMP
                ? ServerConfig.getBaseUrl() + "/bugly" : "https://pro.bugly.qq.com");
        config.setAppChannel(AppCore.getUmsChannel());
        config.setDeviceModel(Build.MODEL);
        config.setAppVersion(AppCore.getVersionName());
        config.setEnableNativeCrashMonitor(true);
        config.setEnableANRCrashMonitor(true);
        config.setBuglyLogUpload(true);
        config.setCrashHandleCallback(new CrashHandleBridge(new BuglyEupCallback()));
        // Called last, after every option and the callback are set on config.
        CrashReport.initCrashReport(AppCore.getApplication(), appId, AppCore.isQaBuild(), config);
        CrashReport.setUserId(AppCore.getApplication(), "" + LoginManager.getInstance().getUid().longValue());
    }
}
