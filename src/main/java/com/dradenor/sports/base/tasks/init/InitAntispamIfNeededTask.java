/*
 * Keeps a stored key of the server base URL joined with the app version name. When that key
 * changes, it resets the anti-spam start time, then initializes BaseUtils and routes its log
 * events to StatTracker. The declared dependencies make it run after base parameter and network
 * statistics setup, so the saved server environment is already applied.
 */
package com.dradenor.sports.base.tasks.init;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.SystemClock;

import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.homework.startup.task.PreStatus;
import com.syronix.baseutil.BaseUtils;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.base.ServerConfig;

import java.util.Arrays;
import java.util.List;

/**
 * 新反作弊初始化，依赖host
 */
public final class InitAntispamIfNeededTask extends PreStatus {
    public InitAntispamIfNeededTask() {
        super("InitAntispamIfNeededTask");
    }

    @Override
    public List<Class<? extends PreStatus>> dependencies() {
        return CollectionsKt.listOf(new Class[]{BaseParameterTask.class, BaseNetStatisticsTask.class});
    }

    @Override
    public void execute() {
        checkAntispamVersion();
    }

    private final void checkAntispamVersion() {
        String url;
        try {
            // If reading the base URL throws, the URL field of the current server environment is
            // used instead.
            url = ServerConfig.getBaseUrl();
        } catch (Throwable unused) {
            url = ServerConfig.serverEnv.url;
        }
        String url2 = PreferenceHelper.getString(CommonPreference.SERVER_VC_NAME);
        if (!Intrinsics.areEqual((Object) url2, (Object) (url + AppCore.getVersionName()))) {
            PreferenceHelper.putString(CommonPreference.SERVER_VC_NAME, url + AppCore.getVersionName());
            try {
                BaseUtils.setStartTime(SystemClock.elapsedRealtime());
            } catch (Throwable unused2) {
            }
        }
        // Initialization and listener setup run on every execute, whatever the key check found,
        // and any throwable is discarded.
        try {
            BaseUtils.init();
            BaseUtils.setLogListener((tag, params) -> logEvent(tag, params));
        } catch (Throwable unused3) {
        }
    }

    /**
     * Copies the parameter array and forwards it with the tag to StatTracker, discarding any
     * exception.
     */
    private static final void logEvent(String tag, String[] params) {
        try {
            StatTracker.onEventParams(tag, Arrays.copyOf(params, params.length));
        } catch (Exception unused) {
        }
    }
}
