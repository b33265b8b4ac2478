/*
 * Hands the application and its private files directory to ModelFileManager through one static
 * helper when the startup task executes; needWait returns false, and no dependencies are declared
 * here.
 */
package com.dradenor.sports.base.tasks.init;

import android.app.Application;
import android.content.Context;

import com.homework.startup.task.PreStatus;
import com.syronix.sport.ModelFileManager;
import com.dradenor.sports.base.AppCore;

/**
 * 拷贝AI文件
 */
public final class AICopyTask extends PreStatus {
    public static final AICopyHelper helper = new AICopyHelper();

    public AICopyTask() {
        super("AICopyTask");
    }

    /**
     * The private constructor leaves the static helper field as the only instance, so every caller
     * shares it.
     */
    public static final class AICopyHelper {
        private AICopyHelper() {
        }

        public final void init(Application app) {
            ModelFileManager.init((Context) app, app.getFilesDir());
        }
    }

    @Override
    public void execute() {
        AICopyHelper aICopyHelper = helper;
        Application application = AppCore.getApplication();
        aICopyHelper.init(application);
    }

    @Override
    public boolean needWait() {
        return false;
    }
}
