/*
 * Supplies the status view shown for a failed web page; its retry callback reloads the current web
 * view, and the status view starts out disabled.
 */
package com.dradenor.sports.activity.web;

import android.view.View;

import com.baidu.homework.common.ui.list.core.StatusViewHelper;
import com.syronix.page.provider.BaseErrorProvider;

public class WebErrorProvider extends BaseErrorProvider {
    private void onReloadClick(View v) {
        webView.reload();
    }

    @Override
    public void initStatusView() {
        statusHelper = new StatusViewHelper(activity, webView, v -> {
            onReloadClick(v);
        });
        statusHelper.getStatusView().setEnabled(false);
    }
}
