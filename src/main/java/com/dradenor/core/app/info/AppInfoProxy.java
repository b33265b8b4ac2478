/*
 * Forwarding AppInfo whose static defaultDelegate is the instance that AppFacade reads. The
 * delegate starts as a DefaultAppInfo. Companion.init replaces it with a new AppInfoProxy wrapping
 * the caller's AppInfo, so every method call then passes straight through to that object.
 * Companion.getInstance detects the uninitialized state by checking whether the stored delegate is
 * still a DefaultAppInfo.
 */
package com.dradenor.core.app.info;

import kotlin._Assertions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppInfoProxy implements AppInfo {

    public final static Companion Companion = new Companion(null);

    /**
     * Volatile so a delegate installed by init on one thread is visible to readers on other
     * threads.
     */
    private static volatile AppInfo defaultDelegate = new DefaultAppInfo();

    public final static void setDefaultDelegate(AppInfo appInfo) {
        defaultDelegate = appInfo;
    }

    public final static AppInfo getDefaultDelegate() {
        return defaultDelegate;
    }

    /**
     * The wrapped AppInfo; it is non-null when built through Companion.init.
     */
    private final AppInfo delegate;

    private AppInfoProxy(AppInfo delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getVersionName() {
        return delegate.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return delegate.getVersionCode();
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public boolean isDebug() {
        return delegate.isDebug();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getProductName() {
        return delegate.getProductName();
    }

    @Override
    public String getAppKey() {
        return delegate.getAppKey();
    }

    @Override
    public String getSecretKey() {
        return delegate.getSecretKey();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void init(AppInfo appInfo) {
            Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
            AppInfoProxy.setDefaultDelegate(
                    new AppInfoProxy(appInfo)
            );
        }

        public final AppInfo getInstance() {
            AppInfo delegate = AppInfoProxy.getDefaultDelegate();

            // The check runs only when Kotlin assertions are enabled; otherwise an uninitialized
            // read quietly yields DefaultAppInfo values.
            if (_Assertions.ENABLED) {
                // Throws when the stored delegate is still the initial DefaultAppInfo.
                if (!(!(delegate instanceof DefaultAppInfo))) {
                    throw new AssertionError("BaseAppInfo 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化");
                }
            }

            return AppInfoProxy.getDefaultDelegate();
        }

    }
}
