/*
 * Wraps three ways of leaving the current screen: viewing a url in whichever app handles it,
 * handing an APK file to the system installer, and ending the app through ExitAppUtils. Both
 * starters build an ACTION_VIEW intent, add FLAG_ACTIVITY_NEW_TASK and report any failure as false
 * instead of throwing.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * App-level actions: open a link in another app, install a downloaded APK, leave the app.
 */
public class AppUtils {

    /** Opens the url with the app that handles it; false when none does. */
    public static boolean openUrl(String url, Activity activity) {
        if (url == null || activity == null) {
            return false;
        }
        // Any Throwable, including the ActivityNotFoundException that startActivity raises when no
        // app takes the url, becomes false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Starts the system installer for the APK file; false when it can't be started. */
    public static boolean installApk(Context context, File apk) {
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The uri comes from SubscribeStatUtil.getFileUri, which is also given the intent;
            // setDataAndType is used below because setting data and type in separate calls would
            // clear the other.
            Uri uri = SubscribeStatUtil.getFileUri(context, apk, intent);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void exitApp(Context context) {
        ExitAppUtils.exitApp(context);
    }
}
