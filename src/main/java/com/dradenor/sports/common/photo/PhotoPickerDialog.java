/*
 * Shows a camera-or-album list dialog through LoadingDialog and launches the matching
 * SystemCameraActivity intent with startActivityForResult, then uploads the capture file of a
 * PhotoSource. The picker methods differ in the request code the result returns under and in which
 * cancel or dismiss callback they wire; showHeaderPicker adds a delete entry. uploadPhoto and
 * uploadAvatar read PhotoFileHelper.getCaptureFile(source), so that file must already be filled
 * for the same source, for example by copyUriToFile. Both report null to their callback for a
 * missing or empty file or a network error.
 */
package com.dradenor.sports.common.photo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.Request;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.dradenor.sports.common.net.model.v1.KsnapiFileAvatar;
import com.dradenor.sports.common.net.model.v1.KsnapiFileUpload;
import com.dradenor.sports.utils.ScreenUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

public class PhotoPickerDialog {
    /**
     * Pixel values of 3dp and 17dp, computed once when the class loads.
     */
    public static final int SMALL_SPACING = ScreenUtils.dpToPx(3.0F);
    public static final int LARGE_SPACING = ScreenUtils.dpToPx(17.0F);

    /**
     * One LoadingDialog per instance, shared by all picker methods.
     */
    LoadingDialog dialog = new LoadingDialog();
    /**
     * Constant names become part of the capture and copy file names in PhotoFileHelper, so
     * renaming one changes where its photos are stored.
     */
    public enum PhotoSource implements Serializable {
        REPLY_ARTICLE, CAMERA, SCREENSHOT, HEADER, USER_HEADER, WEBVIEW, SUBMIT_QUESTION, CHAT, ASK, SHARE, COMMENT
    };

    /**
     * Invoked by showPicker only when its list dialog is cancelled.
     */
    public interface ActionCallback {
        public void onAction();
    }

    public void showPickerDialog (final Activity activity, final PhotoSource source, int requestCode,
                                  final int REQUEST_CODE, final ActionCallback callback) {
        showPicker(activity, source, requestCode, REQUEST_CODE, callback);
    }

    /**
     * requestCode picks the mode: 0 shows the list, 1 opens the camera directly and 2 opens the
     * album directly; any value outside 0 to 2 falls back to 0. REQUEST_CODE is the code the
     * started activity's result comes back under.
     */
    public void showPicker(final Activity activity, final PhotoSource source, int requestCode,
                           final int REQUEST_CODE, final ActionCallback callback) {
        if (requestCode < 0 || requestCode > 2) {
            requestCode = 0;
        }

        if (requestCode == 0) {
            String[] items = new String[2];
            items[0] = "相机拍摄";
            items[1] = "照片选择";

            dialog.showListDialogWithCancel(activity, "照片选择", null,
                    null, null, Arrays.asList(items), new LoadingDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // Index 0 is the camera and any other index opens the album.
                            if (0 == i) {
                                Intent takeAvatarIntent = SystemCameraActivity.createCameraIntent(activity, source, 6);
                                activity.startActivityForResult(takeAvatarIntent, REQUEST_CODE);
                            } else {
                                Intent takeAvatarIntent = SystemCameraActivity.createAlbumIntent(activity, source, 6);
                                activity.startActivityForResult(takeAvatarIntent, REQUEST_CODE);
                            }
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Runs only on cancel, not after an item is chosen, and callback is
                            // not null-checked.
                            callback.onAction();
                        }
                    });
        } else if (requestCode == 1) {
            Intent takeAvatarIntent = SystemCameraActivity.createCameraIntent(activity, source, 6);
            activity.startActivityForResult(takeAvatarIntent, REQUEST_CODE);
        } else if (requestCode == 2) {
            Intent takeAlbumIntent = SystemCameraActivity.createAlbumIntent(activity, source, 6);
            activity.startActivityForResult(takeAlbumIntent, REQUEST_CODE);
        }
    }

    /**
     * Results always return under request code 1000, and no cancel callback is wired.
     */
    public void showCameraOrAlbum(final Activity activity, final PhotoSource source) {
        String[] items = new String[2];
        items[0] = "相机拍摄";
        items[1] = "照片选择";

        dialog.showListDialog(activity, "照片选择", null,
                null, null, Arrays.asList(items), new LoadingDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (0 == i) {
                            Intent takeAvatarIntent = SystemCameraActivity.createCameraIntent(activity, source, 6);
                            activity.startActivityForResult(takeAvatarIntent, 1000);
                        } else {
                            Intent takeAvatarIntent = SystemCameraActivity.createAlbumIntent(activity, source, 6);
                            activity.startActivityForResult(takeAvatarIntent, 1000);
                        }
                    }
                });
    }

    public void showHeaderPicker (final Activity activity, final PhotoSource source, final int requestCode,
                                  final ResponseCallback<Object> dismissCallback, final ResponseCallback<Object> deleteCallback) {
        String[] items = new String[3];
        items[0] = "相机拍摄";
        items[1] = "照片选择";
        items[2] = "删除头像";
        // A one-element array, so the item listener and the dismiss lambda share a mutable flag.
        // It starts true, so dismissing without a choice fires dismissCallback. Choosing camera or
        // album clears it, so a later dismiss skips the callback. Choosing delete keeps it true,
        // so both deleteCallback and dismissCallback run.
        final boolean[] checked = {true};

        dialog.showListDialog(activity, "头像更换", null,
                null, null, Arrays.asList(items), new LoadingDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        switch (i) {
                            case 0:
                                checked[0] = false;
                                Intent takeAvatarIntent = SystemCameraActivity.createCameraIntent(activity, source, 6);
                                activity.startActivityForResult(takeAvatarIntent, requestCode);
                                break;
                            case 1:
                                checked[0] = false;
                                Intent takeAlbumIntent = SystemCameraActivity.createAlbumIntent(activity, source, 6);
                                activity.startActivityForResult(takeAlbumIntent, requestCode);
                                break;
                            case 2:
                                checked[0] = true;
                                if (deleteCallback != null) {
                                    deleteCallback.callback(null);
                                }
                                break;
                        }
                    }
                }).setOnDismissListener(dialog -> callbackIfChecked(dismissCallback, checked, dialog));
    }

    /**
     * dismissCallback may be null, and then nothing happens.
     */
    private static void callbackIfChecked(ResponseCallback<Object> dismissCallback, boolean[] checked, DialogInterface dialog) {
        if (dismissCallback != null && checked[0]) {
            dismissCallback.callback(null);
        }
    }

    /**
     * For a missing or empty file the callback gets null at once and no Request is returned.
     * Otherwise the file is sent under form field "image", and the returned Volley Request can be
     * used to cancel it.
     */
    public Request uploadPhoto (final Activity activity, PhotoSource source,
                          final ResponseCallback<KsnapiFileUpload> callback) {
        File file = PhotoFileHelper.getCaptureFile(source);
        if (file == null || !file.exists() || file.length() <= 0) {
            callback.callback(null);
            return null;
        }

        return NetCallbacks.uploadFile(activity,
                KsnapiFileUpload.Input.buildInput(), "image", file,
                new NetCallbacks.ResponseListener<KsnapiFileUpload>() {
                    @Override
                    public void onResponse(KsnapiFileUpload response) {
                        // The response is forwarded unchanged through handleUpload to the caller's
                        // callback.
                        this.handleUpload(response);
                    }

                    public void handleUpload(KsnapiFileUpload upload) {
                        callback.callback(upload);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // The toast shows the error code's message, and the callback then gets
                        // null, so callers cannot tell a failed upload from a missing file.
                        LoadingDialog.showToast((Context) activity, (CharSequence) error.getErrorCode().getMessage(), false);
                        callback.callback(null);
                    }
                });
    }


    /**
     * Works like uploadPhoto but builds its input from KsnapiFileAvatar and delivers a
     * KsnapiFileAvatar. file is not null-checked here, relying on getCaptureFile always returning
     * a File object.
     */
    public Request uploadAvatar (final Activity activity, PhotoSource source,
                           final ResponseCallback<KsnapiFileAvatar> callback) {
        File file = PhotoFileHelper.getCaptureFile(source);
        if (!file.exists() || file.length() <= 0) {
            callback.callback(null);
            return null;
        }

        return NetCallbacks.uploadFile(activity,
                KsnapiFileAvatar.Input.buildInput(), "image", file,
                new NetCallbacks.ResponseListener<KsnapiFileAvatar>() {
                    @Override
                    public void onResponse(KsnapiFileAvatar response) {
                        this.handleAvatar(response);
                    }

                    public void handleAvatar(KsnapiFileAvatar avatar) {
                        callback.callback(avatar);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // As in uploadPhoto, a failure shows a toast and then reports null.
                        LoadingDialog.showToast((Context) activity, (CharSequence) error.getErrorCode().getMessage(), false);
                        callback.callback(null);
                    }
                });
    }
}
