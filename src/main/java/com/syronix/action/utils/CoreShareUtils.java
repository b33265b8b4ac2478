/*
 * Looks up the app's display label from the PackageManager; PluginShareData uses it as the default
 * share title.
 */
package com.syronix.action.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.homework.base.AppContextHolder;

public class CoreShareUtils {

    public static String getAppName() {
        Context context = AppContextHolder.getApplication();
        String appName = "";
        // Returns an empty string if the application context is null or the lookup throws.
        // String.valueOf turns a null label into the text null.
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                CharSequence label = packageManager.getApplicationLabel(applicationInfo);
                appName = String.valueOf(label);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return appName;
    }
}
