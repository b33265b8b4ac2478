/*
 * Static runtime-permission helpers that the other permission classes call one permission at a
 * time: the grant check, the rationale check that needs an activity, and the jump to settings.
 * They keep no state.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Runtime-permission checks and the jump to the app's system settings page.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True when the permission is granted (always true before Android 6.0).
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Before Android 6.0 permissions are granted at install time, so there is nothing to check
        // at run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system would show a rationale for the permission, that is when it was denied
     * before without "don't ask again". False for a context that is not an activity.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Opens this app's page in the system settings; the result comes back to the activity with
     * requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" data URI selects this app's own details page rather than a general
        // list of apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // When the user comes back, the grant state has to be read again with isPermissionGranted,
        // since the user may have changed it on that page.
        activity.startActivityForResult(intent, requestCode);
    }
}
