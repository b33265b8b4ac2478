/*
 * execute resolves each name in WARM_CLASSES through the application class loader with
 * initialisation on, counts the successes and publishes the count in loaded. needWait and
 * submitImmediately are its only scheduling hints to the startup framework.
 */
package com.dradenor.sports.base.crash;

import com.homework.startup.task.PreStatus;
import com.dradenor.sports.base.AppCore;

/**
 * Loads and initialises, on a worker thread, the classes the first screens need, so that the
 * launcher and the index do not pay for class loading on the main thread. The startup does not
 * wait for it.
 */
public final class RunSpeedupTask extends PreStatus {

    /**
     * The order only sets load order; a name that no longer exists is skipped at run time, so
     * editing this list cannot stop the app from starting.
     */
    static final String[] WARM_CLASSES = {
            "com.dradenor.sports.activity.init.InitActivity",
            "com.dradenor.sports.activity.index.IndexActivity",
            "com.dradenor.sports.activity.index.IndexPageConfig",
            "com.dradenor.sports.activity.home2.HomeFragmentV2",
            "com.dradenor.sports.activity.sport.SportFragment",
            "com.dradenor.sports.activity.my.MyFragment",
            "com.google.gson.Gson",
            "okhttp3.OkHttpClient",
    };

    /**
     * Number of classes loaded by the last run.
     */
    public static volatile int loaded;

    public RunSpeedupTask() {
        super("RunSpeedupTask");
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public boolean submitImmediately() {
        return true;
    }

    @Override
    public void execute() {
        ClassLoader loader = AppCore.getApplication().getClassLoader();
        int count = 0;
        for (String name : WARM_CLASSES) {
            try {
                // initialize=true also runs static initialisers; a failure there arrives as an
                // ExceptionInInitializerError and is caught below like a missing class.
                Class.forName(name, true, loader);
                count++;
            } catch (Throwable ignore) {
                // a class missing from this build is simply not warmed
            }
        }
        // Written once after the loop, so readers never see a partial count; with all eight
        // classes present it is 8, with one missing it is 7.
        loaded = count;
    }
}
