package com.dradenor.sports.base.tasks.init;

import android.os.Build;

import com.baidu.homework.common.login.LoginManager;
import com.homework.task.UnitTask;
import com.tencent.bugly.a.a_2;
import com.tencent.bugly.a.b_2;
import com.tencent.bugly.a.c_2;
import com.dradenor.sports.base.AppCore;

/**
 * BuglyProInitTask
 */
public final class BuglyProInitTask extends UnitTask {

    @Override
    public int getProcessType() {
        // Fixed at 0, the same value BaseParameterTask returns.
        return 0;
    }

    public BuglyProInitTask() {
        super("BuglyProInitTask");
    }

    @Override
    public void execute() {
        initBugly();
    }

    /**
     * QA builds use the QA credentials and report "Debug". Other builds report "Release".
     */
    public void initBugly() {
        b_2 config;
        if (AppCore.isQaBuild()) {
            config = new b_2("YOUR_BUGLY_QA_APP_ID", "YOUR_BUGLY_QA_APP_KEY");
        } else {
            config = new b_2("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY");
        }
        config.a("https://pro.bugly.qq.com");
        config.e = AppCore.getUmsChannel();
        config.f = "" + LoginManager.getInstance().getUid().longValue();
        config.g = Build.MODEL;
        // The same version name goes into both c and d.
        config.c = AppCore.getVersionName();
        config.d = AppCore.getVersionName();
        config.i = AppCore.isQaBuild() ? "Debug" : "Release";
        config.k = AppCore.getChannel();
        config.j = AppCore.isQaBuild() ? c_2.e : c_2.a;
        config.l = true;
        config.m = true;
        config.n = true;
        config.h = AppCore.isQaBuild();
        config.a(new BuglyEupCallback());
        config.a(new BuglyFeedbackCallback());
        // Called last, after every field and both callbacks are set on config.
        a_2.a(AppCore.getApplication(), config);
    }
}
