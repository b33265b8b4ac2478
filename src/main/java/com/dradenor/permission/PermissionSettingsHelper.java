/*
 * Wraps PermissionHelper.openAppSettings for one activity kept from construction, so callers pass
 * only a request code.
 */
package com.dradenor.permission;

import android.app.Activity;

/**
 * Opens the app's page in the system settings for an activity.
 */
public class PermissionSettingsHelper {

    /**
     * The helper holds this activity for as long as the helper itself lives.
     */
    private final Activity activity;

    public PermissionSettingsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The result comes back to the activity with requestCode.
     */
    public void openSettings(int requestCode) {
        PermissionHelper.openAppSettings(activity, requestCode);
    }
}
