/*
 * Static read-only entry point for app metadata and the Application. Every info getter resolves
 * the current AppInfo through AppInfoProxy.Companion.getInstance() on each call, and
 * getApplication goes through AppHolder. Nothing is cached, so the values always reflect whatever
 * AppInitializer.init installed. Before that call, the info getters return DefaultAppInfo's fixed
 * values, or fail with an AssertionError when Kotlin assertions are enabled.
 */
package com.dradenor.core.app;

import android.app.Application;

import com.dradenor.core.app.holder.AppHolder;
import com.dradenor.core.app.info.AppInfoProxy;

/**
 * AppInfo 与 Application 的门面
 */
public final class AppFacade {
    /**
     * Holds no state, and every member is static, so callers never need this instance to use them.
     */
    public final static AppFacade instance = new AppFacade();

    private AppFacade() {}

    /**
     * 获取AppInfo versionName
     * @return String
     */
    public static final String getVersionName() {
        return AppInfoProxy.Companion.getInstance().getVersionName();
    }

    /**
     * 获取AppInfo versionCode
     * @return int
     */
    public static final int getVersionCode() {
        return AppInfoProxy.Companion.getInstance().getVersionCode();
    }

    /**
     * 是否在调试模式
     * @return boolean
     */
    public static final boolean isDebug() {
        return AppInfoProxy.Companion.getInstance().isDebug();
    }

    /**
     * 获取cuid
     * @return String
     */
    public static final String getDeviceId() {
        return AppInfoProxy.Companion.getInstance().getDeviceId();
    }

    /**
     * 获取productName
     * @return String
     */
    public static final String getProductName() {
        return AppInfoProxy.Companion.getInstance().getProductName();
    }

    /**
     * 获取appKey
     * @return String
     */
    public static final String getAppKey() {
        return AppInfoProxy.Companion.getInstance().getAppKey();
    }

    /**
     * 获取secretKey
     * @return String
     */
    public static final String getSecretKey() {
        return AppInfoProxy.Companion.getInstance().getSecretKey();
    }

    /**
     * 获取Application
     * @return Application
     */
    public static final Application getApplication() {
        // Throws RuntimeException until AppHolder has been initialized, unlike the info getters
        // above, which do not throw when assertions are off.
        return AppHolder.Companion.getInstance().getApplication();
    }
}
