/*
 * Shows or hides the host page's title bar on a "commonHideTitleBar" request; only a
 * CompatTitleActivity host reacts.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.activity.CompatTitleActivity;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "commonHideTitleBar")
public class CommonHideTitleBarAction extends WebAction {
    private static final String INPUT_IS_HIDE = "is_hide"; // 是否隐藏title，0显示，1隐藏

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
        // A missing is_hide reads as 0 and keeps the title visible. Any nonzero value, such as 2,
        // hides it.
        int isHide = jsonObject.optInt(INPUT_IS_HIDE);
        if (activity instanceof CompatTitleActivity) {
            ((CompatTitleActivity) activity).setTitleVisible(isHide == 0);
        }
    }
}
