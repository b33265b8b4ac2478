/*
 * Runs the camera, storage and record-audio permission requests in a chain before a game starts,
 * and reports the outcome through one callback. requestGamePermissions must be called first: it
 * stores the callback, a type code and the game name in fields that every later lambda reads. If
 * any of the three permissions is missing, it first shows an explanation dialog and starts the
 * chain only on agree. Each step then either requests its permission or, if it is already held,
 * moves straight on. Stages log tracking events tagged with the type code, and denials can open a
 * message dialog offering the app settings screen.
 */
package com.dradenor.sports.activity.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.dradenor.bfsports.R;
import com.dradenor.permission.PermissionUtils;
import com.dradenor.sports.base.AppCore;

public final class GamePermissionHelper {
    /**
     * Inserted into the message-dialog texts, so it must be set by requestGamePermissions before
     * any step runs.
     */
    private String gameName = "";
    /**
     * Read by the lambdas only when they fire, so a later requestGamePermissions call redirects
     * the result of a chain that is still pending.
     */
    private PermissionResultCallback resultCallback;
    /**
     * Decimal text of the int given to requestGamePermissions, for example 3 becomes "3". It is
     * sent as the "type" parameter of each tracking event.
     */
    private String typeCode = "";
    /**
     * Last dialog built by showPermissionDialog, kept so the button handlers can dismiss it; each
     * call overwrites it.
     */
    private AlertDialog permissionDialog;

    /**
     * Adapts two optional callbacks to LoadingDialog's button interface. In showMessageDialog the
     * left button is the cancel text and the right opens settings; a null callback makes that
     * button do nothing here.
     */
    public static final class PermissionDialogClickListener implements LoadingDialog.DialogButtonListener {
        final VoidCallback leftCallback;
        final VoidCallback rightCallback;

        PermissionDialogClickListener(VoidCallback leftCallback, VoidCallback rightCallback) {
            this.leftCallback = leftCallback;
            this.rightCallback = rightCallback;
        }

        @Override
        public void OnLeftButtonClick() {
            VoidCallback voidCallback = leftCallback;
            if (voidCallback != null) {
                voidCallback.call();
            }
        }

        @Override
        public void OnRightButtonClick() {
            VoidCallback voidCallback = rightCallback;
            if (voidCallback != null) {
                voidCallback.call();
            }
        }
    }

    public interface PermissionResultCallback {
        void onResult(boolean hasPermissions);
    }

    /**
     * True only when all three permissions are held; decides whether the explanation dialog is
     * shown first.
     */
    private final boolean hasAllPermissions(Context context) {
        return PermissionUtils.hasPermissions(context, "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    /**
     * Opens the system details screen for this app's package via a "package" URI, where the user
     * can grant permissions by hand.
     */
    private final void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * First step of the chain. A grant moves on to storage. A denial shows the settings dialog
     * only when shouldShowRationale reports true, and that dialog's cancel button does nothing.
     */
    private final void requestCameraPermission(Context context) {
        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA")) {
            PermissionUtils.requestPermissions(context, list -> {
                requestStoragePermission(context);
                StatTracker.onEventParams("EUE_003", new String[]{"type",
                        typeCode.toString()});
            }, list -> {
                if (PermissionUtils.shouldShowRationale(context,
                        "android.permission.CAMERA")) {
                    showMessageDialog(context, "相机功能将用于"
                            + gameName + "计数，前往设置-手动打开相机。", () -> {
                    }, () -> openAppSettings(context));
                }
                StatTracker.onEventParams("EUE_004", new String[]{"type",
                        typeCode.toString()});
            }, "android.permission.CAMERA");
            // Logged as soon as the request is issued; the grant and deny events above fire later
            // from the callbacks.
            StatTracker.onEventParams("EUE_002", new String[]{"type",
                    typeCode.toString()});
        } else {
            requestStoragePermission(context);
        }
    }

    /**
     * Second step. Unlike the camera step, every deny path can still reach the audio step, either
     * directly or through the dialog's cancel button; the settings button leaves the chain there.
     */
    private final void requestStoragePermission(Context context) {
        if (!PermissionUtils.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermissions(context, list -> {
                requestRecordPermission(context);
                StatTracker.onEventParams("EUE_006", new String[]{"type",
                        typeCode.toString()});
            }, list -> {
                if (PermissionUtils.shouldShowRationale(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showMessageDialog(context, "存储功能将用于保存"
                            + gameName + "功能，前往设置-手动打开存储权限。", () -> requestRecordPermission(context), () -> openAppSettings(context));
                } else {
                    requestRecordPermission(context);
                }
                StatTracker.onEventParams("EUE_007", new String[]{"type",
                        typeCode.toString()});
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
            StatTracker.onEventParams("EUE_005", new String[]{"type",
                    typeCode.toString()});
        } else {
            requestRecordPermission(context);
        }
    }

    /**
     * Camera is not checked, so this can report true while camera is still missing.
     */
    public final boolean hasStorageAndAudioPermission(Context context) {
        if (PermissionUtils.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
            return true;
        }
        return false;
    }

    /**
     * Last step. Each branch that ends in the callback re-checks storage and audio rather than
     * using the grant it just got. For example, storage denied then audio granted yields false.
     * The dialog's settings button does not call the callback.
     */
    private final void requestRecordPermission(Context context) {
        if (!PermissionUtils.hasPermissions(context, new String[]{"android.permission.RECORD_AUDIO"})) {
            PermissionUtils.requestPermissions(context, list -> {
                PermissionResultCallback permissionResultCallback = resultCallback;
                if (permissionResultCallback != null) {
                    permissionResultCallback.onResult(hasStorageAndAudioPermission(context));
                }
                StatTracker.onEventParams("EUE_036", new String[]{"type",
                        typeCode.toString()});
            }, list -> {
                if (PermissionUtils.shouldShowRationale(context,
                        "android.permission.RECORD_AUDIO")) {
                    showMessageDialog(context, "麦克风功能将用于"
                            + gameName + "视频录音，前往设置-手动打开麦克风权限。", () -> {
                        PermissionResultCallback permissionResultCallback = resultCallback;
                        if (permissionResultCallback != null) {
                            permissionResultCallback.onResult(hasStorageAndAudioPermission(context));
                        }
                    }, () -> openAppSettings(context));
                } else {
                    PermissionResultCallback permissionResultCallback = resultCallback;
                    if (permissionResultCallback != null) {
                        permissionResultCallback.onResult(hasStorageAndAudioPermission(context));
                    }
                    StatTracker.onEventParams("EUE_037", new String[]{"type",
                            typeCode.toString()});
                }
            }, "android.permission.RECORD_AUDIO");
            StatTracker.onEventParams("EUE_035", new String[]{"type",
                    typeCode.toString()});
        } else {
            // Nothing to request, so the callback runs at once, inside this call.
            PermissionResultCallback permissionResultCallback = resultCallback;
            if (permissionResultCallback != null) {
                permissionResultCallback.onResult(hasStorageAndAudioPermission(context));
            }
        }
    }

    /**
     * Public entry point. EUE_056 is logged on every call. When a permission is missing, cancel in
     * the explanation dialog only logs an event and the chain does not start.
     */
    public final void requestGamePermissions(Context activity, int i, String gameName, PermissionResultCallback permissionResultCallback) {
        resultCallback = permissionResultCallback;
        typeCode = String.valueOf(i);
        this.gameName = gameName;
        StatTracker.onEvent("EUE_056");
        if (!hasAllPermissions(activity)) {
            showPermissionDialog(activity, () -> {
                StatTracker.onEventParams("EUE_021", new String[]{"type",
                        typeCode});
            }, () -> {
                StatTracker.onEventParams("EUE_020", new String[]{"type",
                        typeCode});
                requestCameraPermission(activity);
            });
            // Logged after showPermissionDialog returns, that is, once the dialog has been shown,
            // not after a button press.
            StatTracker.onEventParams("EUE_019", new String[]{"type", typeCode});
            return;
        }
        // With all three already held, each step falls through and the callback gets true at once.
        requestCameraPermission(activity);
    }

    /**
     * Returns without calling either callback if the context is a finishing Activity. Both buttons
     * run their callback first and then dismiss the stored dialog.
     */
    public void showPermissionDialog(Context context, VoidCallback onCancel, VoidCallback onAgree) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            // Picks the landscape layout variant when the current configuration is landscape.
            int layoutId = isLandscape(context) ? R.layout.jump_permission_dialog_view_land : R.layout.jump_permission_dialog_view;
            View dialogView = LayoutInflater.from(context).inflate(layoutId, null, false);
            TextView titleText = (TextView) dialogView.findViewById(R.id.jump_permission_dialog_view_title_des);
            TextView audioText = (TextView) dialogView.findViewById(R.id.jump_permission_dialog_radio_des);
            TextView storageText = (TextView) dialogView.findViewById(R.id.jump_permission_dialog_storage_des);
            titleText.setText("运动开始前，请同意以下权限");
            audioText.setText("用于生成运动视频中的录音，提升技术准确性");
            storageText.setText("用于保存运动功能和优化运动动作识别功能");
            dialogView.findViewById(R.id.jump_permission_dialog_view_cancel).setOnClickListener(view -> {
                if (onCancel != null) {
                    onCancel.call();
                }
                AlertDialog alertDialog = permissionDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.jump_permission_dialog_view_agree).setOnClickListener(view -> {
                if (onAgree != null) {
                    onAgree.call();
                }
                AlertDialog alertDialog = permissionDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
            // Not cancelable by back or outside touch, so the dialog closes only through one of
            // the two buttons, and each of them runs its callback.
            AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).setView(dialogView).create();
            permissionDialog = dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
            AlertDialog alertDialog = permissionDialog;
            if (alertDialog != null) {
                Window window = alertDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            AlertDialog alertDialog2 = permissionDialog;
            if (alertDialog2 != null) {
                alertDialog2.show();
            }
        } catch (Throwable e) {
            // Any failure while building or showing the dialog takes the cancel path. In
            // requestGamePermissions that means the cancel event is logged and the chain never
            // starts.
            if (onCancel != null) {
                onCancel.call();
            }
        }
    }

    /**
     * Uses the context itself when it is a non-finishing Activity, otherwise the top activity
     * while the app is in the foreground. When neither is available, no dialog is shown and
     * neither callback runs.
     */
    public void showMessageDialog(Context context, String message, VoidCallback onCancel, VoidCallback onSettings) {
        Activity activity;
        if (context != null) {
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                activity = (Activity) context;
            } else {
                activity = AppCore.isForeground() ? AppContextHolder.getTopActivity() : null;
            }
            if (activity != null) {
                new LoadingDialog().setActivity(activity).setMessage(message).setLeftText("取消").setRightText("去设置").setTitle("").setCancelable(false).setCanceledOnTouchOutside(false).setButtonListener(new PermissionDialogClickListener(onCancel, onSettings)).show();
            }
        }
    }

    /**
     * Reads orientation from the context's current resource configuration.
     */
    private final boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
