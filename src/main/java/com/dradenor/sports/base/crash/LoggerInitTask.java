/*
 * execute decides one flag and derives both the on switch and the minimum level from it, then
 * installs the result with a single LogManager.configure call.
 */
package com.dradenor.sports.base.crash;

import android.util.Log;

import com.homework.task.UnitTask;
import com.dradenor.log.LogConfig;
import com.dradenor.log.LogManager;
import com.dradenor.sports.base.AppCore;

/**
 * Configures the app logger (com.dradenor.log): logcat output is on for a debug build or when the
 * DEBUGSWITCH tag is loggable at VERBOSE, the same switch AppCore uses for the runtime log;
 * otherwise only warnings and errors pass.
 */
public final class LoggerInitTask extends UnitTask {

    public LoggerInitTask() {
        super("LoggerInitTask");
    }

    @Override
    public void execute() {
        // Short-circuits, so on a debug build the loggable check never runs; a release build sees
        // full output only when the tag is set to VERBOSE.
        boolean enabled = !AppCore.isReleaseBuild() || Log.isLoggable("DEBUGSWITCH", Log.VERBOSE);
        LogManager.configure(new LogConfig.Builder()
                .setEnabled(enabled)
                .setLevel(enabled ? Log.VERBOSE : Log.WARN)
                .build());
    }
}
