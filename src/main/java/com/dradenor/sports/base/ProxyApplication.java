/*
 * Application entry point that installs MultiDex before anything else. It then hands startup to
 * the AppCore singleton and forwards low-memory and trim callbacks to it. Its service and
 * broadcast overrides swallow any exception from the framework call and report null or false
 * instead.
 */
package com.dradenor.sports.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import androidx.multidex.MultiDex;

public class ProxyApplication extends Application {

    private AppCore core = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that secondary dex files are available before onCreate
        // loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        core = AppCore.getInstance();
        // init must come before startDeferredInit, because initModules reads the application and
        // SDK holder that init stores.
        core.init(this);
        core.startDeferredInit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // core stays null until onCreate has run, so memory callbacks that arrive earlier are
        // ignored.
        if (core != null) {
            core.handleLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (core != null) {
            core.handleTrimMemory(level);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (Exception e) {

        }
        // Reached only when super.startService threw; callers then get the same null they would
        // get for a service that does not exist.
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            return super.stopService(name);
        } catch (Exception e) {

        }
        return false;

    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            return super.bindService(service, conn, flags);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        try {
            super.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }
}
