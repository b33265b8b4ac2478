/*
 * Gets a camera photo for the bridge in two calls that share this instance. fetchImg checks camera
 * permission: if it is granted, it opens the WEBVIEW photo picker; otherwise it uses the stored
 * always-deny flag or a runtime request. A denial leads to a dialog that either opens app settings
 * or reports failure. uploadImg then uploads the WEBVIEW capture file behind a cancelable loading
 * dialog. The uploadRequest field links uploadImg, its cancel handler and its finish handler.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.volley.Request;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.yanzhenjie.permission.AndPermission;
import com.syronix.export.FetchImgCallback;
import com.syronix.export.FetchImgOptions;
import com.syronix.export.IFetchImgExport;
import com.syronix.log.BreakCount;
import com.dradenor.permission.PermissionChecker;
import com.dradenor.sports.common.net.model.v1.KsnapiFileUpload;
import com.dradenor.sports.common.photo.PhotoFileHelper;
import com.dradenor.sports.common.photo.PhotoPickerDialog;
import com.dradenor.sports.permission.PermissionPreference;
import com.dradenor.sports.utils.PermissionUtils;

import kotlin.Unit;

/**
 * 照片选择 Bridge 接口实现类
 * 实现相机拍照和图片上传功能
 */
public class PhotoBridgeImpl implements IFetchImgExport {

    /**
     * Holds the upload in progress so that cancelling the dialog can stop it; onUploadFinished
     * clears it. There is one field per instance, so a second uploadImg before the first finishes
     * replaces it.
     */
    private Request uploadRequest;

    @Override
    public void fetchImg(final Activity activity, final int reqWidth, final int reqHeight,
                  final FetchImgOptions outputConfig, final FetchImgCallback callback) {
        
        // When skipped, fetchImg returns without calling the callback.
        if (BreakCount.shouldSkip(activity)) {
            return;
        }
        
        // 检查相机权限
        if (PermissionChecker.hasPermissions(activity, PermissionUtils.CAMERA_PERMISSIONS)) {
            openCameraPickerDialog(activity, reqWidth, reqHeight, callback);
        } else {
            // 检查权限是否被永久拒绝
            boolean alwaysDeny = PreferenceHelper.getBoolean(PermissionPreference.PERMISSION_CAMERA_ALWAYS_DENY);
            // A stored always-deny flag skips the system request and goes straight to the denied
            // dialog.
            if (alwaysDeny) {
                notifyCameraPermissionDenied(activity, callback);
            } else {
                // 请求相机权限
                PermissionUtils.requestPermission(activity, 
                    2, 6,
                    success -> onCameraPermissionResult(activity, reqWidth, reqHeight, callback, success));
            }
        }
    }

    /**
     * Returns null to satisfy the Unit return type of the Kotlin function the lambda stands for.
     * Granted opens the picker, and refused shows the denied dialog.
     */
    private Unit onCameraPermissionResult(Activity activity, int reqWidth, int reqHeight,
                                          FetchImgCallback callback, Boolean success) {
        if (success) {
            openCameraPickerDialog(activity, reqWidth, reqHeight, callback);
        } else {
            notifyCameraPermissionDenied(activity, callback);
        }
        return null;
    }

    /**
     * 相机权限被拒绝时的回调
     */
    private void notifyCameraPermissionDenied(Activity activity, FetchImgCallback callback) {
        PermissionUtils.showPermissionDeniedDialog(activity, 
            2, 6,
            alwaysDeny -> onAlwaysDenyResult(activity, callback, alwaysDeny));
    }

    private static Unit onAlwaysDenyResult(Activity activity, FetchImgCallback callback, Boolean alwaysDeny) {
        // On always deny, failure is reported only from the lambda passed to the settings request. With a
        // null activity the callback never fires.
        if (alwaysDeny) {
            if (activity != null) {
                AndPermission.with(activity).runtime()
                        .setting()
                        .onComeback(() -> {
                            callbackFailure(callback);
                        })
                        .start();
            }
        } else if (callback != null) {
            // If the user does not choose always deny, failure is reported at once with a new,
            // empty FetchImgResult.
            callback.fetchImgCallback(false, new com.syronix.export.FetchImgResult());
        }
        return null;
    }

    private static void callbackFailure(FetchImgCallback callback) {
        if (callback != null) {
            callback.fetchImgCallback(false, new com.syronix.export.FetchImgResult());
        }
    }

    /**
     * 打开相机选择对话框
     */
    private void openCameraPickerDialog(Activity activity, int reqWidth, int reqHeight, FetchImgCallback callback) {
        PhotoPickerDialog dialog = new PhotoPickerDialog();
        // Only cancel is wired to the callback here; uploadImg later reads the capture file for
        // the same WEBVIEW source.
        dialog.showPickerDialog(activity, PhotoPickerDialog.PhotoSource.WEBVIEW, 
                reqWidth, reqHeight, () -> callbackPickerCancel(callback));
    }

    private static void callbackPickerCancel(FetchImgCallback callback) {
        if (callback != null) {
            callback.fetchImgCallback(false, new com.syronix.export.FetchImgResult());
        }
    }

    @Override
    public void uploadImg(final Activity activity, final FetchImgOptions outputConfig, final FetchImgCallback callback) {
        // The upload runs only if a capture file exists; otherwise failure is reported and a
        // not-exist event is recorded.
        if (PhotoFileHelper.getCaptureFile(PhotoPickerDialog.PhotoSource.WEBVIEW).exists()) {
            PhotoPickerDialog dialog = new PhotoPickerDialog();
            
            LoadingDialog loadingDialog = new LoadingDialog();
            // The dialog is cancelable, and cancelling it goes to onUploadCancel, which aborts the
            // request and reports failure.
            loadingDialog.showWaitingDialog(activity, null, "发送中...", true, false, 
                    dialogInterface -> onUploadCancel(callback, dialogInterface));

            // The returned request is kept so onUploadCancel can cancel it.
            uploadRequest = dialog.uploadPhoto(activity, PhotoPickerDialog.PhotoSource.WEBVIEW,
                    ksnapiFileUpload -> onUploadFinished(callback, loadingDialog, ksnapiFileUpload));
        } else {
            notifyUploadFailure(callback);
            StatTracker.onEventParams("LIVE_CAMERA_FAIL_NOT_EXIST", 
                    new String[]{"from", "from_bfsports"});
        }
    }

    private void onUploadCancel(FetchImgCallback callback, DialogInterface dialogInterface) {
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        notifyUploadFailure(callback);
    }

    private void onUploadFinished(FetchImgCallback callback, LoadingDialog loadingDialog,
                                  KsnapiFileUpload ksnapiFileUpload) {
        // A null upload result counts as failure; a non-null result passes its pid, width and
        // height on as a success.
        if (ksnapiFileUpload != null) {
            com.syronix.export.FetchImgResult photoItem = new com.syronix.export.FetchImgResult();
            photoItem.setPid(ksnapiFileUpload.pid);
            photoItem.setWidth(ksnapiFileUpload.width);
            photoItem.setHeight(ksnapiFileUpload.height);
            
            if (callback != null) {
                callback.fetchImgCallback(true, photoItem);
            }
            StatTracker.onEventParams("LIVE_UPLOAD_CAMERA_SUCCESS", 
                    new String[]{"from", "from_bfsports"});
        } else {
            notifyUploadFailure(callback);
            StatTracker.onEventParams("LIVE_UPLOAD_CAMERA_FAIL", 
                    new String[]{"from", "from_bfsports"});
        }
        
        // The dialog is dismissed and the field cleared on both outcomes, after the callback has
        // already run.
        loadingDialog.dismiss();
        uploadRequest = null;
    }

    private void notifyUploadFailure(FetchImgCallback callback) {
        // Failure results here carry an empty pid, unlike the picker and permission failures,
        // which pass a FetchImgResult with nothing set.
        com.syronix.export.FetchImgResult photoItem = new com.syronix.export.FetchImgResult();
        photoItem.setPid("");
        if (callback != null) {
            callback.fetchImgCallback(false, photoItem);
        }
    }
}
