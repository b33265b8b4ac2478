/*
 * Static entry point for the grant check that passes straight to PermissionUtils.hasPermissions,
 * so an empty list of permissions counts as all granted.
 */
package com.dradenor.permission;

import android.content.Context;

/**
 * Grant-state check of a set of permissions.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }
}
