package com.baidu.homework.permission.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Runtime-permission requests, found through the router.
 */
public interface IPermissionApplyService extends IProvider {

    /**
     * Requests the permissions; granted or refused receives the permissions concerned.
     */
    void requestPermissions(Action<List<String>> granted, Action<List<String>> refused, String... permission);

    /**
     * Opens the app's system settings page; the result comes back with requestCode.
     */
    void openPermissionSetting(Activity activity, int requestCode);
}
