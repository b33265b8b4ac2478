/*
 * execute walks the fixed list of preference names and reads each file in full once; the loaded
 * contents stay in the process-wide SharedPreferences cache that later readers of the same name
 * hit.
 */
package com.dradenor.sports.base.crash;

import android.content.Context;

import com.homework.startup.task.PreStatus;
import com.dradenor.sports.base.AppCore;

/**
 * Loads the app's SharedPreferences files on a worker thread so that their first read on the main
 * thread does not wait for the disk.
 */
public final class PreloadInitTask extends PreStatus {

    /**
     * Names must match the ones readers pass to getSharedPreferences, or the warm-up loads a
     * different file and the later read still waits for the disk.
     */
    static final String[] PREFS = {
            "com.baidu.homework.Preference.CommonPreference",
            "com.baidu.homework.Preference.ModuleUserPreference",
            "start_up",
    };

    public PreloadInitTask() {
        super("PreloadInitTask");
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public void execute() {
        Context context = AppCore.getApplication();
        for (String name : PREFS) {
            // getAll() blocks until the file is read, so the load happens here.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
        }
    }
}
