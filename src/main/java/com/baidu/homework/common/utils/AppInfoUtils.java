package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the running app: process name, debuggable flag, a tag for log files and an
 * install-scoped device id (a random UUID kept in the app's preferences, no system id is read).
 */
public class AppInfoUtils {

    private static volatile String processName;
    private static volatile String deviceId;

    public static String getProcessName(Context context) {
        String name = processName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Throwable ignore) {
                // fall through to /proc
            }
        }
        if (TextUtils.isEmpty(name)) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + Process.myPid() + "/cmdline")))) {
                String line = r.readLine();
                if (line != null) {
                    name = line.trim().replace("\u0000", "");
                }
            } catch (Throwable ignore) {
                // not readable on this host
            }
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        if (name == null) {
            name = "";
        }
        processName = name;
        return name;
    }

    public static String getCurrentProcessName(Context context) {
        return getProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return context != null && TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Throwable t) {
            return "";
        }
    }

    /** packageName_versionName, used to name this app's log files. */
    public static String getAppTag(Context context) {
        if (context == null) {
            return "app";
        }
        String v = getVersionName(context);
        return TextUtils.isEmpty(v) ? context.getPackageName() : context.getPackageName() + "_" + v;
    }

    /** A random id made on first use and kept for this install. */
    public static String getDeviceId(Context context) {
        String id = deviceId;
        if (!TextUtils.isEmpty(id) || context == null) {
            return id == null ? "" : id;
        }
        synchronized (AppInfoUtils.class) {
            SharedPreferences sp = context.getSharedPreferences("com.baidu.homework.Preference.device", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
            deviceId = id;
        }
        return id;
    }
}
