/*
 * Reports the install to the server once per app version and retries after failures. execute
 * starts at attempt 0, scheduleReport hands each attempt to the global executor, and reportInstall
 * skips the request when the stored version key already matches. On an error it waits one second
 * on the main handler and then schedules the next attempt; attempts 0, 1 and 2 can run, and a
 * request for attempt 3 is dropped.
 */
package com.dradenor.sports.activity.index.startup;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.async.ThreadUtils;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.homework.executor.ThreadPools;
import com.homework.task.PriorityTask;
import com.dradenor.stat.core.EventLogger;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.base.OaidCertManager;
import com.dradenor.sports.common.net.model.v1.PlutoInstallReport;

import kotlin.jvm.internal.Intrinsics;

/** 安装上报任务：版本号/名称变化时上报，失败按 1s 延迟重试（最多 2 次）。 */
public final class InstallReportTask extends PriorityTask {

    public InstallReportTask() {
        super(100, "installReport");
    }

    /** 从 0 次重试开始上报。 */
    @Override
    public void execute() {
        scheduleReport(0);
    }

    /** 调度器：达到 3 次重试上限后终止；否则投递到全局线程池。 */
    private final void scheduleReport(int retryCount) {
        if (retryCount >= 3) {
            return;
        }
        ThreadPools.instance.getExecutor().execute(
                /* 投递到全局线程池。 */
        () -> this.reportInstall(retryCount));
    }

    /** 实际上报：版本号/名称未变化则跳过；成功后写 SP，失败后延迟重试。 */
    private final void reportInstall(int retryCount) {
        // The key is the version code and name joined by an underscore, for example code 120 and
        // name 1.2.0 give 120_1.2.0. A success stores the same key, so later runs on an unchanged
        // version return here.
        String versionCodeName = AppCore.getVersionCode() + "_" + AppCore.getVersionName();
        if (Intrinsics.areEqual(versionCodeName,
                PreferenceHelper.getString(CommonPreference.UPDATE_APP_VERSION_CODE_NAME))) {
            return;
        }
        EventLogger.INSTANCE.onEvent("INSTALL_REPORT_NET", new String[]{"state", "start", "retryCount", String.valueOf(retryCount)});
        NetCallbacks.request(AppCore.getApplication(), PlutoInstallReport.Input.buildInput(), new NetCallbacks.ResponseListener<Object>() {
            @Override
            public void onResponse(Object data) {
                PreferenceHelper.putString(CommonPreference.UPDATE_APP_VERSION_CODE_NAME, AppCore.getVersionCode() + "_" + AppCore.getVersionName());
                EventLogger.INSTANCE.onEvent("INSTALL_REPORT_NET", new String[]{"state", "success", "retryCount", String.valueOf(retryCount)});
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                EventLogger eventLogger = EventLogger.INSTANCE;
                String[] strArr = new String[6];
                strArr[0] = "state";
                strArr[1] = "error";
                strArr[2] = "errorCode";
                ErrorCode errorCode = error != null ? error.getErrorCode() : null;
                // If there is no error object or no error code, the logged code is 0.
                strArr[3] = String.valueOf(errorCode != null ? errorCode.getCode() : 0);
                strArr[4] = "retryCount";
                strArr[5] = String.valueOf(retryCount);
                eventLogger.onEvent("INSTALL_REPORT_NET", strArr);
                // The delay runs on the main thread, then scheduleReport moves the attempt back to
                // the pool, so the retry count grows by one with each failure.
                ThreadUtils.getMainHandler().postDelayed(() -> {
                    InstallReportTask.this.scheduleReport(retryCount + 1);
                }, 1000L);
            }
        });
        // Runs right after the request is sent, without waiting for its outcome, each time the
        // version check passes.
        OaidCertManager.registerOaidDownload();
    }
}
