/*
 * Router service for permission checks. init must be called first with the context that every
 * grant check uses. The grant test delegates to PermissionUtils, while the never-ask-again test
 * pairs that context with the activity currently on top.
 */
package com.dradenor.permission.impl;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.permission.PermissionHelper;
import com.dradenor.permission.PermissionUtils;

/**
 * Permission checks for the router: grant state from the app context, the "never ask again"
 * state from the screen on top.
 */
public class PermissionCheckServiceImpl implements IPermissionCheckService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasPermissions(String... permission) {
        return PermissionUtils.hasPermissions(context, permission);
    }

    /**
     * A denied permission for which the top screen would show no rationale: the user chose not to
     * be asked again. Without a screen on top, false.
     */
    @Override
    public boolean hasAlwaysDeniedPermission(String... permission) {
        // The rationale query needs an activity and the stored context may not be one, so the top
        // activity answers it.
        Activity top = AppContextHolder.getTopActivity();
        if (top == null) {
            return false;
        }
        for (String p : permission) {
            // Returns at the first such permission, and an empty list gives false. A permission
            // that was never requested also has no rationale, so it counts here too.
            if (!PermissionHelper.isPermissionGranted(context, p) && !PermissionHelper.shouldShowRationale(top, p)) {
                return true;
            }
        }
        return false;
    }
}
