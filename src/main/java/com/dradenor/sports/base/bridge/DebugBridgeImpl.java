/*
 * Opens the debug screen for the bridge. openDebug builds DebugActivity's intent and starts it
 * from the given activity, and does nothing when the activity is null.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.content.Intent;

import com.syronix.export.IDebugExport;
import com.dradenor.sports.activity.debug.DebugActivity;

/**
 * 调试 Bridge 接口实现类
 * 提供调试页面跳转功能
 */
public class DebugBridgeImpl implements IDebugExport {

    @Override
    public void openDebug(Activity activity) {
        if (activity != null) {
            Intent intent = DebugActivity.createIntent(activity);
            activity.startActivity(intent);
        }
    }
}
