package com.syronix.action.plugin;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * A plugin action: runs with the page's Param and answers with a Result.
 */
public abstract class AbsPluginAction<P, R> {
    public abstract void onPluginAction(PluginCall pluginCall, P param, ResponseCallback<R> callback);

    /** 0 when every permission is held; else -1, after asking for them when apply is set (a weak request answers 0). */
    protected static long permission(Activity activity, boolean apply, String... permissions) {
        if (activity == null) {
            return -1;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != 0) {
                if (!apply) {
                    return -1;
                }
                ActivityCompat.requestPermissions(activity, permissions, 0);
                return 0;
            }
        }
        return 0;
    }
}
