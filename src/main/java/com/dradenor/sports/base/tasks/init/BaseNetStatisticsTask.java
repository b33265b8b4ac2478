/*
 * Restores a saved server environment from startup preferences, then gives the network layer its
 * context and common parameters and installs a response interceptor that logs each request URL
 * with its response. The environment step runs first, so ServerConfig already holds the saved
 * setting when commonParams is read.
 */
package com.dradenor.sports.base.tasks.init;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.core.NetRequest;
import com.homework.task.UnitTask;
import com.homework.startup.task.AppRuntime;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.base.StartUpPrefs;

/**
 * 新网络收发请求统计
 */
public final class BaseNetStatisticsTask extends UnitTask {
    public BaseNetStatisticsTask() {
        super("BaseNetStatisticsTask");
    }

    @Override
    public void execute() {
        applyEnvConfig();
        setupNetStatistics();
    }

    private final void applyEnvConfig() {
        String envConfig = StartUpPrefs.getInstance().getString("env", "");
        if (!TextUtils.isEmpty(envConfig)) {
            // A stored name that matches no ServerEnv constant makes valueOf throw. The TEMP
            // environment also takes its host from "env_host", written into the shared enum
            // constant.
            ServerConfig.ServerEnv serverEnv = ServerConfig.ServerEnv.valueOf(envConfig);
            if (Intrinsics.areEqual(envConfig, ServerConfig.ServerEnv.TEMP.name())) {
                serverEnv.url = StartUpPrefs.getInstance().getString("env_host", "");
            }
            ServerConfig.setServerEnv(serverEnv);
        }
    }

    private final void setupNetStatistics() {
        NetCallbacks.setContext(AppRuntime.INSTANCE.getContext(), ServerConfig.commonParams());
        NetCallbacks.setResponseInterceptor((request, response) -> logResponse(request, response));
    }

    private static final String logResponse(NetRequest netRequest, String str) {
        if (!(netRequest == null || netRequest.getRequest() == null || netRequest.getResponse() == null)) {
            String url = netRequest.getRequest().__url;
            String body;
            // Logged text is capped at 102400 characters: a 150000-character body logs only its
            // first 102400, while the full response is still returned.
            if (str.length() > 102400) {
                body = str.substring(0, 102400);
            } else {
                body = str;
            }
            SportLogger.Companion.log("HwRequest url = " + url + ", response = " + body);
        }
        return str;
    }
}
