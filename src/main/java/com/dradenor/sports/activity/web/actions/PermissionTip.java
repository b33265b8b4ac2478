/*
 * Checks whether runtime permissions are held and, if not, shows a tip dialog before asking the
 * system for them, reporting the outcome through ICallback. When the check service from
 * RouterUtils says the permissions are held, hasPermissions() is called and no dialog appears.
 * Otherwise the dialog's left button calls cancel() and its right button runs PermissionRun, which
 * requests the permissions through IPermissionApplyService. A grant then calls confirm(); a denial
 * opens settings if a permission is always denied, and otherwise calls cancel(). A missing check
 * service only logs, and the dialog is still shown.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.os.Build;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.yanzhenjie.permission.Action;
import com.syronix.log.BreakCount;
import com.syronix.pay.log.PayLog;
import com.dradenor.router.RouterUtils;

import java.util.List;
import java.util.Objects;

public class PermissionTip {
    /**
     * Nothing at all happens when BreakCount.isInvalid reports the activity as invalid. callBack
     * may be null, and each call on it is guarded.
     */
    public static void checkAndGrantPermissionTips(final Activity activity, final String[] permission, String tip, final ICallback callBack) {
        if (!BreakCount.isInvalid(activity)) {
            boolean hasPermissions = false;
            final IPermissionCheckService service = RouterUtils.getService(IPermissionCheckService.class);
            if (service != null) {
                // On API 30 and above, WRITE_EXTERNAL_STORAGE entries are replaced by
                // READ_EXTERNAL_STORAGE in the caller's own array. The request and the
                // always-denied check later use the replaced names as well.
                if (Build.VERSION.SDK_INT >= 30) {
                    for (int i = 0; i < permission.length; i++) {
                        if (Objects.equals(permission[i], "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            permission[i] = "android.permission.READ_EXTERNAL_STORAGE";
                        }
                    }
                }
                hasPermissions = service.hasPermissions(permission);
                if (hasPermissions) {
                    if (callBack != null) {
                        callBack.hasPermissions();
                        return;
                    }
                    return;
                }
                PayLog.logErrorFormat("checkAndGrantPermissionTips", "hasPermissions:false");
            } else {
                PayLog.logErrorFormat("checkAndGrantPermissionTips", "service == null");
            }
            // Requests the permissions after the user accepts the tip dialog
            class PermissionRun {
                /**
                 * When the apply service is missing, nothing is requested and no callback fires.
                 */
                void run() {
                    final IPermissionApplyService applyService = RouterUtils.getService(IPermissionApplyService.class);
                    if (applyService != null) {
                        applyService.requestPermissions(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                if (callBack != null) {
                                    callBack.confirm();
                                }
                            }
                        }, new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                // service is null here when the check service was missing; that
                                // skips the settings path and goes to cancel().
                                if (service != null && service.hasAlwaysDeniedPermission(permission)) {
                                    // After settings are opened no callback is made, so the caller
                                    // gets no answer for this request.
                                    applyService.openPermissionSetting(activity, 11111);
                                } else if (callBack != null) {
                                    callBack.cancel();
                                }
                            }
                        }, permission);
                    }
                }
            }
            final PermissionRun run = new PermissionRun();
            LoadingDialog dialog = new LoadingDialog();
            // The title and button labels are fixed literals, and the caller's tip is the
            // description. Back and outside touches can't dismiss the dialog, so one of its two
            // buttons always decides the outcome.
            dialog.messageDialog(activity).title("\u63d0\u793a").description(tip).leftButton("\u53d6\u6d88").rightButton("\u5141\u8bb8").listener(new LoadingDialog.DialogButtonListener() {
                @Override
                public void OnLeftButtonClick() {
                    if (callBack != null) {
                        callBack.cancel();
                    }
                }

                @Override
                public void OnRightButtonClick() {
                    run.run();
                }
            }).cancelable(false).canceledOnTouchOutside(false).show();
        }
    }

    /**
     * hasPermissions() means nothing was asked; confirm() means the system request was granted
     * after the dialog; cancel() covers the left button and a denial that isn't permanent.
     */
    public interface ICallback {
        void cancel();

        void confirm();

        void hasPermissions();
    }
}
