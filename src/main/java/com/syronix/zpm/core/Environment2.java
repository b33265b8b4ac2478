/*
 * Static holder read by the rest of the module manager: init stores the application context and an
 * app config, and isInitialized reports only whether a context is set, so calls before init see
 * false.
 */
package com.syronix.zpm.core;

import android.content.Context;

import com.syronix.zpm.core.callback.AppConfig;
import com.syronix.zpm.core.callback.DefaultAppConfig;

/**
 * Process-wide environment of the module manager: the application context and the app config
 * (server host, app version). Set once at start by {@link #init(Context, AppConfig)}.
 */
public final class Environment2 {

    private static final String SDK_VERSION = "1.0.0";

    private static volatile Context context;
    private static volatile AppConfig config;

    private Environment2() {
    }

    public static void init(Context ctx, AppConfig appConfig) {
        // The application context is kept in place of the given one, so an activity passed in is
        // not held for the life of the process; the given context is used only when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = appConfig != null ? appConfig : new DefaultAppConfig();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfig getConfig() {
        AppConfig c = config;
        // While no config is set, a new default is built on every call; nothing is cached.
        return c != null ? c : new DefaultAppConfig();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
