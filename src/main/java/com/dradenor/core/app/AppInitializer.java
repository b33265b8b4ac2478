/*
 * One-time setup that stores the Application in AppHolder and installs the given AppInfo behind
 * AppInfoProxy, guarded by a static flag.
 */
package com.dradenor.core.app;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.dradenor.core.app.holder.AppHolder;
import com.dradenor.core.app.info.AppInfo;
import com.dradenor.core.app.info.AppInfoProxy;

public final class AppInitializer {

    private static volatile boolean initialized = false;

    public final static AppInitializer instance = new AppInitializer();

    private AppInitializer() {}

    /**
     * 初始化
     * @param context 上下文环境
     * @param appInfo AppInfo
     */
    public static final void init (Application context, AppInfo appInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");

        // Later calls are ignored, so the first AppInfo passed is the one that stays installed.
        if (initialized) return;

        AppHolder.Companion.init(context);

        AppInfoProxy.Companion.init(appInfo);

        // Set only after both stores succeed, so a call that fails midway leaves init able to run
        // again.
        initialized = true;
    }
}
