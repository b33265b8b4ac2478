/*
 * Runs the permission sequence a sport screen needs before it starts. If camera, storage or audio
 * is missing, it first shows an explanatory dialog, then asks for camera, storage and audio one
 * after another, each grant or denial handler moving the chain on. A camera denial ends the
 * activity, a storage denial still moves on to audio, and the audio step ends the chain. The
 * callback stored by checkPermissions is the state shared by every step that reports a result; it
 * receives whether storage and audio are both granted, leaving camera out. Choosing settings from
 * any rationale dialog opens the app's settings page and finishes the activity without a result.
 */
package com.dradenor.jump.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.dradenor.jump.R;
import com.dradenor.permission.PermissionUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 运动页面权限管理助手类
 */
public final class SportPermissionHelper {

    /**
     * Holds the dialog shown by showPermissionDialog; its button handlers dismiss whatever this
     * field holds at click time, so a later call replaces the instance they close.
     */
    private AlertDialog dialog;
    /**
     * Set on each checkPermissions call and read only when the chain reaches its audio step; a
     * second call before the first finishes overwrites it, so both chains report to the newer
     * receiver, and null drops the result.
     */
    private Function1<? super Boolean, Unit> callback;

    /**
     * 检查并请求运动所需的所有权限
     *
     * @param sportType 运动类型
     * @param context 目标Activity
     * @param callback 权限回调
     */
    public final void checkPermissions(int sportType, Activity context, Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
        // This label is put into every rationale message; guide types get the jump-rope word and
        // every other type gets the generic sport word.
        String sportName = SportTypeUtils.isGuideType(sportType) ? "跳绳" : "运动";
        
        // When everything is already granted, each check step finds its permission and moves on,
        // so the callback is invoked at once with true. Example: all three granted leads through
        // camera, then storage, then audio, then hasStorageAndAudioPermissions returns true.
        if (!hasRequiredPermissions(context)) {
            showPermissionDialog(context, () -> exitPermissionFlow(sportType, context), () -> continuePermissionFlow(sportType, this, sportName, context), sportType);
            // Reported as soon as the dialog is requested, including when showPermissionDialog
            // returns early or falls into its catch branch.
            EventReporter.reportEvent("EUE_019", "type", String.valueOf(sportType));
        } else {
            checkCameraPermission(sportName, sportType, context);
        }
    }

    /**
     * Cancel path of the intro dialog: the activity is finished and the result callback is never
     * invoked.
     */
    private static final void exitPermissionFlow(int sportType, Activity context) {
        EventReporter.reportEvent("EUE_021", "type", String.valueOf(sportType));
        context.finish();
    }

    private static final void continuePermissionFlow(int sportType, SportPermissionHelper helper, String sportName, Activity context) {
        EventReporter.reportEvent("EUE_020", "type", String.valueOf(sportType));
        helper.checkCameraPermission(sportName, sportType, context);
    }

    /**
     * True only when all three are granted, so one missing permission brings up the intro dialog
     * even if the other two were given before.
     */
    private final boolean hasRequiredPermissions(Activity activity) {
        return PermissionUtils.hasPermissions(activity,
            Manifest.permission.CAMERA, 
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO);
    }

    // 检查并请求相机权限
    private final void checkCameraPermission(String sportName, int sportType, Activity activity) {
        // Pattern shared by all three check steps: a granted permission moves straight on with no
        // event, while a missing one is requested and the grant or deny handler carries the chain
        // on.
        if (PermissionUtils.hasPermissions((Context) activity, Manifest.permission.CAMERA)) {
            // 已有权限，检查下一个权限
            checkStoragePermission(sportName, sportType, activity);
        } else {
            // 请求权限
            PermissionUtils.requestPermissions((Context) activity,
                    list -> onCameraGranted(this, sportName, sportType, activity, list),
                    list -> onCameraDenied(activity, this, sportName, sportType, list),
                    Manifest.permission.CAMERA);
            // Reported only when a request is actually made.
            EventReporter.reportEvent("EUE_002", "type", String.valueOf(sportType));
        }
    }

    private static final void onCameraGranted(
            SportPermissionHelper helper,
            String sportName, int sportType,
            Activity context, List<String> list) {
        // The storage step starts before the camera-grant event is reported.
        helper.checkStoragePermission(sportName, sportType, context);
        EventReporter.reportEvent("EUE_003", "type", String.valueOf(sportType));
    }

    private static final void onCameraDenied(Activity context, SportPermissionHelper helper, String sportName,
                                int sportType, List<String> list) {
        // A camera denial always ends the flow. With a rationale, the dialog either finishes the
        // activity or opens settings and then finishes it; without one, the activity finishes at
        // once. The result callback is not invoked on any of these paths.
        if (PermissionUtils.shouldShowRationale((Context) context, Manifest.permission.CAMERA)) {
            String message = "相机功能将用于" + sportName + "计数，前往设置-手动打开相机。";
            helper.showConfirmDialog(context, message,
                    () -> finishActivity(context),
                    () -> openSettingsFromCameraDialog(helper, context)
            );
        } else {
            context.finish();
        }
        // Reported on both branches, after the dialog is shown or the finish is requested.
        EventReporter.reportEvent("EUE_004", "type", String.valueOf(sportType));
    }

    private static final void finishActivity(Activity context) {
        context.finish();
    }

    /**
     * The activity is finished after launching settings, so coming back from settings does not
     * resume this permission chain.
     */
    private static final void openSettingsFromCameraDialog(SportPermissionHelper helper, Activity context) {
        helper.openAppSettings(context);
        context.finish();
    }

    // 检查并请求存储权限
    private final void checkStoragePermission(String sportName, int sportType, Activity activity) {
        // Same pattern as the camera step, moving on to audio instead of storage.
        if (PermissionUtils.hasPermissions((Context) activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 已有权限，检查下一个权限
            checkAudioPermission(sportName, sportType, activity);
        } else {
            // 请求权限
            PermissionUtils.requestPermissions((Context) activity,
                    list -> onStorageGranted(this, sportName, sportType, activity, list),
                    list -> onStorageDenied(activity, this, sportName, sportType, list),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EventReporter.reportEvent("EUE_005", "type", String.valueOf(sportType));
        }
    }

    private static final void onStorageGranted(
            SportPermissionHelper helper,
            String sportName, int sportType,
            Activity context, List<String> list) {
        helper.checkAudioPermission(sportName, sportType, context);
        EventReporter.reportEvent("EUE_006", "type", String.valueOf(sportType));
    }

    private static final void onStorageDenied(Activity context, SportPermissionHelper helper, String sportName,
                                int sportType, List<String> list) {
        // Unlike a camera denial, a storage denial is not fatal: the cancel button and the
        // no-rationale branch both continue to the audio step, and only the settings button
        // finishes the activity.
        if (PermissionUtils.shouldShowRationale((Context) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String message = "存储功能将用于保存" + sportName + "功能，前往设置-手动打开存储权限。";
            helper.showConfirmDialog(context, message,
                    () -> continueWithAudioCheck(helper, sportName, sportType, context),
                    () -> openSettingsFromStorageDialog(helper, context)
            );
        } else {
            helper.checkAudioPermission(sportName, sportType, context);
        }
        // Reported on both branches, as for camera.
        EventReporter.reportEvent("EUE_007", "type", String.valueOf(sportType));
    }

    /**
     * Left-button handler of the storage rationale dialog; it skips the storage request and goes
     * on to audio.
     */
    private static final void continueWithAudioCheck(SportPermissionHelper helper, String sportName, int sportType, Activity context) {
        helper.checkAudioPermission(sportName, sportType, context);
    }

    private static final void openSettingsFromStorageDialog(SportPermissionHelper helper, Activity context) {
        helper.openAppSettings(context);
        context.finish();
    }

    // 检查并请求麦克风权限
    private final void checkAudioPermission(String sportName, int sportType, Activity activity) {
        // Final step. The result checks storage and audio again instead of reporting only audio,
        // so a storage denial earlier in the chain still yields false. Example: storage denied and
        // audio granted gives false.
        if (PermissionUtils.hasPermissions((Context) activity, Manifest.permission.RECORD_AUDIO)) {
            // 所有权限都已获得
            Function1<? super Boolean, Unit> resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.invoke(hasStorageAndAudioPermissions(activity));
            }
        } else {
            // 请求权限
            PermissionUtils.requestPermissions((Context) activity,
                    list -> onAudioGranted(this, activity, sportType, list),
                    list -> onAudioDenied(activity, this, sportName, sportType, list),
                    Manifest.permission.RECORD_AUDIO);
            // Reported only when the audio request is actually made.
            EventReporter.reportEvent("EUE_035", "type", String.valueOf(sportType));
        }
    }

    /**
     * The granted list is not read; the result comes from a fresh check of storage and audio.
     */
    private static final void onAudioGranted(SportPermissionHelper helper, Activity context, int sportType, List<String> list) {
        Function1<? super Boolean, Unit> resultCallback = helper.callback;
        if (resultCallback != null) {
            resultCallback.invoke(helper.hasStorageAndAudioPermissions(context));
        }
        EventReporter.reportEvent("EUE_036", "type", String.valueOf(sportType));
    }

    private static final void onAudioDenied(Activity context, SportPermissionHelper helper, String sportName,
                                int sportType, List<String> list) {
        // With a rationale, cancel delivers the result, which is false because audio is still
        // missing. The settings button finishes the activity without any result.
        if (PermissionUtils.shouldShowRationale((Context) context, Manifest.permission.RECORD_AUDIO)) {
            String message = "麦克风功能将用于" + sportName + "视频录音，前往设置-手动打开麦克风权限。";
            helper.showConfirmDialog(context, message,
                    () -> deliverResult(helper, context),
                    () -> openSettingsFromAudioDialog(helper, context)
            );
        } else {
            Function1<? super Boolean, Unit> resultCallback = helper.callback;
            if (resultCallback != null) {
                resultCallback.invoke(helper.hasStorageAndAudioPermissions(context));
            }
            // Unlike the camera and storage handlers, the denial event here is reported only on
            // the no-rationale branch.
            EventReporter.reportEvent("EUE_037", "type", String.valueOf(sportType));
        }
    }

    private static final void deliverResult(SportPermissionHelper helper, Activity context) {
        Function1<? super Boolean, Unit> resultCallback = helper.callback;
        if (resultCallback != null) {
            resultCallback.invoke(helper.hasStorageAndAudioPermissions(context));
        }
    }

    private static final void openSettingsFromAudioDialog(SportPermissionHelper helper, Activity context) {
        helper.openAppSettings(context);
        context.finish();
    }

    /**
     * Opens the system details page for this package by using a "package" URI built from the
     * activity's own package name.
     */
    private final void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private final void showPermissionDialog(
            Activity activity, VoidCallback cancelCallback,
            VoidCallback agreeCallback, int sportType) {
        // Returns without running either callback, so the chain stops here: no result is delivered
        // and the activity stays open.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        try {
            View view;
            // 根据是否为扩展类型选择布局
            int layoutResId = SportTypeUtils.isExtendedType(sportType) ? 
                R.layout.jump_permission_dialog_view_land : R.layout.jump_permission_dialog_view;
            view = activity.getLayoutInflater().inflate(layoutResId, null, false);
            TextView tvTitle = (TextView)view.findViewById(R.id.jump_permission_dialog_view_title_des);
            TextView tvRadio = (TextView)view.findViewById(R.id.jump_permission_dialog_radio_des);
            TextView tvStorage = (TextView)view.findViewById(R.id.jump_permission_dialog_storage_des);
            // 非跳绳类型时替换为通用运动文案
            if (!SportTypeUtils.isGuideType(sportType)) {
                tvTitle.setText((CharSequence)"运动开始前，请同意以下权限");
                tvRadio.setText((CharSequence)"用于生成运动视频中的录音，提升技术准确性");
                tvStorage.setText((CharSequence)"用于保存运动功能和优化运动动作识别功能");
            }
            // The callback runs before the dismiss call, and the dialog field is read at click
            // time, not captured when the listener is built.
            view.findViewById(R.id.jump_permission_dialog_view_cancel)
                .setOnClickListener(clickedView -> {
                    if (cancelCallback != null) {
                        cancelCallback.call();
                    }
                    if(dialog != null){
                        dialog.dismiss();
                    }
                });
            view.findViewById(R.id.jump_permission_dialog_view_agree)
                .setOnClickListener(clickedView -> {
                    if (agreeCallback != null) {
                        agreeCallback.call();
                    }
                    if(dialog != null){
                        dialog.dismiss();
                    }
                });
            // Set non-cancelable and closed to outside touches, so only one of the two buttons
            // moves the flow on.
            dialog = new AlertDialog.Builder((Context)activity)
                    .setCancelable(false)
                    .setView(view)
                    .create();
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
            if (dialog != null) {
                Window window = dialog.getWindow();
                if(window != null){
                    // A transparent window background lets the inflated layout's own background
                    // show instead of the default dialog frame.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            if(dialog != null){
                dialog.show();
            }
        } catch (Throwable e) {
            // Any failure while inflating or showing is treated as cancel, which finishes the
            // activity through exitPermissionFlow.
            if (cancelCallback != null) {
                cancelCallback.call();
            }
        }
    }

    private final void showConfirmDialog(Activity activity, String message,
                                         VoidCallback leftCallback, VoidCallback rightCallback) {
        // Same early return as the intro dialog; neither callback runs, so the chain stalls.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        // The left "取消" button runs leftCallback and the right "去设置" button runs rightCallback
        // through PermissionDialogListener. The dialog is set non-cancelable so that a button
        // choice decides the next step.
        new LoadingDialog()
            .setActivity(activity)
            .setMessage((CharSequence)message)
            .setLeftText((CharSequence)"取消")
            .setRightText((CharSequence)"去设置")
            .setTitle((CharSequence)"")
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setButtonListener((LoadingDialog.DialogButtonListener)new PermissionDialogListener(leftCallback, rightCallback))
            .show();
    }

    /**
     * 检查是否拥有存储和录音权限
     */
    private final boolean hasStorageAndAudioPermissions(Activity activity) {
        // Camera is not part of this check, so the value handed to the callback ignores whether
        // camera was granted.
        return PermissionUtils.hasPermissions(activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, 
            Manifest.permission.RECORD_AUDIO);
    }
    
}
