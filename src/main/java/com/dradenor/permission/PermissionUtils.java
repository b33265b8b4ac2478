/*
 * Permission helpers over arrays of permissions: each check loops over the array, asks
 * PermissionHelper about one permission at a time and stops at the first one that settles the
 * answer. Requests go to AndPermission with the caller's two callbacks.
 */
package com.dradenor.permission;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime-permission helpers for the feature modules: checks, requests and the "never ask again"
 * state.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionHelper.isPermissionGranted(context, permission);
    }

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty array never enters the loop, so it counts as all granted.
        for (String permission : permissions) {
            if (!PermissionHelper.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions; granted receives them all, denied the ones refused.
     */
    public static void requestPermissions(Context context, Action<List<String>> granted,
                                          Action<List<String>> denied, String... permissions) {
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(granted)
                .onDenied(denied)
                .start();
    }

    /**
     * True when the system would explain why one of the permissions is needed.
     */
    public static boolean shouldShowRationale(Context context, String... permissions) {
        // Stops at the first permission that has a rationale; an empty array, or a context that is
        // not an activity, gives false.
        for (String permission : permissions) {
            if (PermissionHelper.shouldShowRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the permission is denied and the system will not ask again (no rationale shown).
     */
    public static boolean isPermanentlyDenied(Context context, String permission) {
        // The rationale is also false for a permission that was never requested, and always false
        // for a context that is not an activity, so a permission not yet asked for, or one checked
        // with such a context, also reads as permanently denied.
        return !PermissionHelper.isPermissionGranted(context, permission)
                && !PermissionHelper.shouldShowRationale(context, permission);
    }
}
