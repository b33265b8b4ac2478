/*
 * Implements IPermissionApplyService on top of AndPermission and routes runtime permission
 * requests by process. init must run first, because requestPermissions reads the stored context
 * for the package and process names. In the main process the request goes through AndPermission's
 * runtime builder, and its results are forwarded to the caller's callbacks. In any other process
 * it goes to AndPermission.remote() if one exists and is dropped otherwise.
 */
package com.dradenor.permission.impl;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.utils.AppInfoUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.dradenor.permission.PermissionSettingsHelper;

import java.util.List;

public class PermissionApplyServiceImpl implements IPermissionApplyService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
    /**
     * 申请权限
     *
     * @param granted    权限申请成功的回调
     * @param refused    权限申请失败的回调
     * @param permission 权限name
     */
    @Override
    public void requestPermissions(final Action<List<String>> granted, final Action<List<String>> refused, String... permission) {
        // The main process is the one whose name equals the package name; any other value, null
        // included, takes the remote branch.
        String processName = AppInfoUtils.getProcessName(context);
        // 在主进程进行权限申请
        if (context.getPackageName().equals(processName)) {
            AndPermission.with(context)
                    .runtime()
                    .permission(permission)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Null callbacks are allowed, and the wrappers skip them so the
                            // builder never holds a null action.
                            if (granted != null) {
                                granted.onAction(data);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (refused != null) {
                                refused.onAction(data);
                            }
                        }
                    })
                    .start();
        } else {
            // 在子进程中申请权限
            if (AndPermission.remote() != null) {
                // Callbacks are passed here as given, so any null handling is left to the remote
                // handler.
                AndPermission.remote().request(context, granted, refused, permission);
            }
        }
    }

    @Override
    public void openPermissionSetting(Activity context, int requestCode) {
        // Uses the activity passed in, not the context stored by init.
        new PermissionSettingsHelper(context).openSettings(requestCode);
    }
}
