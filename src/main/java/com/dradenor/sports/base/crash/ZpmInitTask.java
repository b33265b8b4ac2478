/*
 * execute snapshots the server host and version name into an AppConfig, finds the two core classes
 * by name, then reflectively calls init on the environment class with the context and that config
 * before asking the router manager for its instance and starting it. started turns true only when
 * all three calls return.
 */
package com.dradenor.sports.base.crash;

import android.content.Context;

import com.homework.startup.task.PreStatus;
import com.syronix.zpm.core.callback.AppConfig;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.ServerConfig;

/**
 * Starts the module manager (ZPM): gives it the context and the app config (server host and app
 * version), then starts its router, which syncs the module list in the background. The ZPM core is
 * a separate module looked up by name, so a build without it starts without module sync.
 */
public final class ZpmInitTask extends PreStatus {

    static final String ENVIRONMENT = "com.syronix.zpm.core.Environment2";
    static final String ROUTER_MANAGER = "com.syronix.zpm.core.RouterManager";

    /**
     * True once the router was started.
     */
    public static volatile boolean started;

    public ZpmInitTask() {
        super("ZpmInitTask");
    }

    @Override
    public int getProcessType() {
        return PROCESS_MAIN;
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public void execute() {
        // Read once here; the anonymous AppConfig returns these captured values, so a later change
        // of host is not seen through it.
        final String host = ServerConfig.getBaseUrl();
        final String version = AppCore.getVersionName();
        AppConfig config = new AppConfig() {
            @Override
            public String getServerHost() {
                return host;
            }

            @Override
            public String getAppVersion() {
                return version;
            }
        };
        Class<?> environment;
        Class<?> routerManager;
        try {
            environment = Class.forName(ENVIRONMENT);
            routerManager = Class.forName(ROUTER_MANAGER);
        } catch (ClassNotFoundException e) {
            android.util.Log.w("ZpmInitTask", "ZPM core not in this build: " + e.getMessage());
            return;
        }
        try {
            // Order is kept: the environment gets the context and config before the router
            // instance is fetched and started.
            environment.getMethod("init", Context.class, AppConfig.class)
                    .invoke(null, AppCore.getApplication(), config);
            Object manager = routerManager.getMethod("getInstance").invoke(null);
            routerManager.getMethod("start").invoke(manager);
            started = true;
        } catch (Exception e) {
            android.util.Log.e("ZpmInitTask", "ZPM start failed", e);
        }
    }
}
