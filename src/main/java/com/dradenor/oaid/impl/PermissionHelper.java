/*
 * Drives the OAID permission flow for a limited result. It optionally shows an explanatory dialog,
 * asks MdidSdkHelper for the permission, and on grant runs a fresh OaidProviderImpl lookup. Each
 * outcome (cancel, dismiss, denial, ask-again, a finishing activity or a fresh result) ends in
 * proxy.finishRequest, which caches the value and fans it out. The requesting flag keeps one flow
 * active at a time. A delayed timeoutTask is posted before the system request and removed on grant
 * or on an empty finish.
 */
package com.dradenor.oaid.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.syronix.executor.Dispatcher;
import com.dradenor.concurrent.MainThread;
import com.dradenor.log.LogUtils;
import com.dradenor.oaid.OaidInfo;
import com.dradenor.oaid.R;

import java.util.List;

public class PermissionHelper {

    private static final String TAG = "";

    /**
     * 真正执行请求的线程
     */
    private Dispatcher workRunner;
    private OaidProviderProxy proxy;

    private Activity activity;
    private String title;
    private String content;

    private AlertDialog dialog;

    private boolean requesting;

    private Runnable timeoutTask;

    /**
     * Re-entrant calls are dropped while a flow runs. The flag is cleared only by onOaidResult or
     * finishWithEmpty.
     */
    void requestPermission() {
        if (requesting) {
            LogUtils.debug(TAG, "PermissionHelper requesting");
            return;
        }
        requesting = true;
        // A finishing activity cannot host a dialog, so the request ends with an empty result.
        if (activity.isFinishing()) {
            finishWithEmpty();
            RecordStatus.record(RecordStatus.BreakCount.EXP_HOST_ACTIVITY_NULL);
            return;
        }
        showPermissionDialog(activity);
    }

    private void showPermissionDialog(Activity activity) {
        // Without both a title and content, the explanatory dialog is skipped and the system
        // request starts at once.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            LogUtils.debug(TAG, "start trigger system oaid permission dialog directly if not pass title or content");
            triggerSystemPermission();
            RecordStatus.record(RecordStatus.BreakCount.EXP_NO_CONTENT_TITLE);
            return;
        }
        RecordStatus.record(RecordStatus.BreakCount.START_SHOW_PERMISSION_DIALOG);
        // Cancelling the dialog reaches onDismissed, which ends the flow empty just like the
        // negative button.
        dialog = new AlertDialog.Builder(activity)
                .setContent(content)
                .setTitle(title)
                .setNegativeButton(activity.getString(R.string.oaid_permission_cancel), this::onCancelClicked)
                .setPositiveButton(activity.getString(R.string.oaid_permission_confirm), this::onConfirmClicked)
                .setCancelable(true)
                .setOnCancelListener(this::onDismissed)
                .show();
    }

    private void onCancelClicked(DialogInterface di, int btn) {
        finishWithEmpty();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        RecordStatus.record(RecordStatus.BreakCount.CANCEL_DIALOG);
    }

    private void onConfirmClicked(DialogInterface di, int btn) {
        triggerSystemPermission();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        RecordStatus.record(RecordStatus.BreakCount.CONFIRM_DIALOG);
    }

    private void onDismissed(DialogInterface di) {
        finishWithEmpty();
        RecordStatus.record(RecordStatus.BreakCount.CANCEL_DIALOG);
    }

    private void triggerSystemPermission() {
        // Posts timeoutTask to run after 10,000 ms (1000 * 10). fetchOaidAfterGrant and
        // finishWithEmpty remove it, so it runs only if neither happens first.
        MainThread.getHandler().postDelayed(timeoutTask, 1000 * 10);
        RecordStatus.record(RecordStatus.BreakCount.REQUEST_PERMISSION);
        MdidSdkHelper.requestOAIDPermission(activity.getApplicationContext(), new IPermissionCallbackListener() {
            @Override
            public void onGranted(String[] strings) {
                fetchOaidAfterGrant();
                LogUtils.debug(TAG, "PermissionHelper onGranted: ");
                RecordStatus.record(RecordStatus.BreakCount.PERMISSION_GRANTED);
            }

            @Override
            public void onDenied(List<String> list) {
                finishWithEmpty();
                LogUtils.debug(TAG, "PermissionHelper onDenied: " + joinNames(list));
                RecordStatus.record(RecordStatus.BreakCount.PERMISSION_DENY);
            }

            @Override
            public void onAskAgain(List<String> list) {
                finishWithEmpty();
                LogUtils.debug(TAG, "PermissionHelper onAskAgain: " + joinNames(list));
                RecordStatus.record(RecordStatus.BreakCount.PERMISSION_ASK_AGAIN);
            }
        });
    }

    private void fetchOaidAfterGrant() {
        // A new lookup after the grant, delivered on workRunner. Its result goes to onOaidResult
        // rather than back through the proxy's onComplete, so it cannot start another permission
        // flow.
        OaidProviderImpl oaidProvider = new OaidProviderImpl(workRunner);
        oaidProvider.obtainOaid(activity.getApplicationContext(), this::onOaidResult);
        MainThread.getHandler().removeCallbacks(timeoutTask);
    }

    private void onOaidResult(OaidInfo oaidInfo) {
        // finishRequest caches the value, marks the proxy READY, answers every queued callback and
        // drops the proxy's helper reference.
        proxy.finishRequest(oaidInfo);
        RecordStatus.record(RecordStatus.BreakCount.OAID_INVOKE_FINISH, oaidInfo.isLimited(), oaidInfo.isSupported(), oaidInfo.isSupportRequestOAIDPermission());
        requesting = false;
    }

    private void finishWithEmpty() {
        proxy.finishRequest(new OaidInfoImpl());
        requesting = false;
        MainThread.getHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Joins names with a space after each one, so [a, b] gives "a b " with a trailing space. A
     * null or empty list gives an empty string.
     */
    private String joinNames(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String name : list) {
            builder.append(name)
                    .append(' ');
        }
        return builder.toString();
    }
}
