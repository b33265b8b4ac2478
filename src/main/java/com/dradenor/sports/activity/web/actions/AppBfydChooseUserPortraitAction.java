/*
 * Lets a web page change the user's avatar. It shows a picker, sends a chosen photo through a crop
 * screen, uploads the result and saves the new avatar to the profile, then replies to the page
 * once that save succeeds. onAction stores the activity and callback in fields that the later
 * dialog callbacks, onActivityResult and network listeners all read, so one instance serves one
 * request at a time. A picked photo comes back under the shared request code, goes to the crop
 * activity under 1002, and the cropped capture file goes to submit. The picker's default-avatar
 * option skips cropping and submits a bundled drawable.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.sapi2.social.config.Sex;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.bfsports.R;
import com.dradenor.sports.common.net.model.v1.KsnapiFileAvatar;
import com.dradenor.sports.common.net.model.v1.SportsUserUpdate;
import com.dradenor.sports.common.photo.PhotoFileHelper;
import com.dradenor.sports.common.photo.PhotoPickerDialog;
import com.dradenor.sports.common.photo.core.ByteArrayIntents;
import com.dradenor.sports.common.photo.simplecrop.SimpleImageCropActivity;
import com.dradenor.sports.base.CommonPreference;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.sports.utils.UserInfoManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "app_bfyd_chooseUserPortrait")
public final class AppBfydChooseUserPortraitAction extends WebAction {
    public static final Companion Companion = new Companion();
    // Generated on first use
    private static Integer requestCodeValue;
    private Activity activity;
    private PhotoPickerDialog photoUtils;
    private LoadingDialog dialogUtil;
    private HybridWebView.ReturnCallback returnCallback;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes one code from WebAction.generateRequestCode on first use and keeps it in the
         * static field. Every instance and every later onActivityResult then compares against the
         * same value.
         */
        private final int getREQUEST_CODE() {
            if (requestCodeValue == null) {
                requestCodeValue = WebAction.generateRequestCode();
            }
            return requestCodeValue;
        }
    }

    /**
     * Created on first use and then reused, so the upload in submit and the picker reopened in
     * onActivityResult go through the same PhotoPickerDialog.
     */
    private final PhotoPickerDialog getPhotoUtils() {
        if (this.photoUtils == null) {
            this.photoUtils = new PhotoPickerDialog();
        }
        return this.photoUtils;
    }

    /**
     * Reused so that the dialog shown in submit is the same one the network listeners dismiss.
     */
    private final LoadingDialog getDialogUtil() {
        if (this.dialogUtil == null) {
            this.dialogUtil = new LoadingDialog();
        }
        return this.dialogUtil;
    }

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        this.activity = activity;
        this.returnCallback = returnCallback;
        // The first lambda detaches this action from the web view, and the second submits the
        // default avatar. PhotoPickerDialog decides which one runs and when.
        getPhotoUtils().showHeaderPicker(activity, PhotoPickerDialog.PhotoSource.USER_HEADER, Companion.getREQUEST_CODE(),
                obj -> detachFromWebView(this, obj), obj -> useDefaultAvatar(activity, this, obj));
    }

    private static final void detachFromWebView(AppBfydChooseUserPortraitAction appBfydChooseUserPortraitAction, Object obj) {
        HybridWebView.ReturnCallback callback = appBfydChooseUserPortraitAction.returnCallback;
        if (callback != null) {
            WebView webview = callback.getWebview();
            // Only a CacheHybridWebView can remove the action. With any other web view, or with no
            // callback, nothing happens.
            if (webview instanceof CacheHybridWebView) {
                ((CacheHybridWebView) webview).removeAction((WebAction) appBfydChooseUserPortraitAction);
            }
        }
    }

    private static final void useDefaultAvatar(Activity activity, AppBfydChooseUserPortraitAction appBfydChooseUserPortraitAction, Object obj) {
        int i;
        Sex sex = UserInfoManager.INSTANCE.getUserInfoOrDefault().sex;
        // MALE uses the male drawable, while FEMALE and UNKNOWN share the female one. Any other
        // value, including null, throws IllegalStateException.
        if (sex == Sex.MALE) {
            i = R.drawable.tab_my_head_male_image;
        } else if (sex == Sex.FEMALE || sex == Sex.UNKNOWN) {
            i = R.drawable.tab_my_head_female_image;
        } else {
            throw new IllegalStateException();
        }
        // The drawable is written at quality 100 into the same USER_HEADER capture file the picker
        // uses, and it is submitted without cropping. If saving fails, nothing is uploaded and
        // nothing is reported.
        if (BitmapUtil.saveToFile(BitmapFactory.decodeResource(activity.getResources(), i), PhotoFileHelper.getCaptureFile(PhotoPickerDialog.PhotoSource.USER_HEADER), 100)) {
            File captureFile = PhotoFileHelper.getCaptureFile(PhotoPickerDialog.PhotoSource.USER_HEADER);
            if (captureFile.exists()) {
                appBfydChooseUserPortraitAction.submit(captureFile);
            }
        }
    }

    private final void submit(File file) {
        if (file != null) {
            // Holds the upload request so cancelling the dialog can cancel it
            Object[] request = new Object[1];
            // The one-element array is filled after the dialog is shown, because the cancel
            // listener has to exist before uploadAvatar returns the request. A cancel before then
            // finds null and cancels nothing.
            getDialogUtil().showWaitingDialog(this.activity, (CharSequence) null, (CharSequence) "发送中...", true, false, dialogInterface -> cancelUpload(request, dialogInterface));
            request[0] = getPhotoUtils().uploadAvatar(this.activity, PhotoPickerDialog.PhotoSource.USER_HEADER, ksnapiFileAvatar -> onAvatarUploaded(this, ksnapiFileAvatar));
        }
    }

    private static final void cancelUpload(Object[] request, DialogInterface dialogInterface) {
        com.android.volley.Request uploadRequest = (com.android.volley.Request) request[0];
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
    }

    /**
     * Only a non-null upload result moves on to the profile update, and its avatar field is the
     * value saved.
     */
    private static final void onAvatarUploaded(AppBfydChooseUserPortraitAction appBfydChooseUserPortraitAction, KsnapiFileAvatar ksnapiFileAvatar) {
        if (ksnapiFileAvatar != null) {
            appBfydChooseUserPortraitAction.requestModifyUserData(ksnapiFileAvatar.avatar);
        }
    }

    private final void requestModifyUserData(String str) {
        // Only the avatar argument carries data; the other arguments are passed as "" and -1.
        SportsUserUpdate.Input input = SportsUserUpdate.Input.buildInput(str, "", -1, -1, -1);
        NetCallbacks.post((Context) this.activity, (InputBase) input, new NetCallbacks.ResponseListener<SportsUserUpdate>() {
            @Override
            public void onResponse(SportsUserUpdate sportsUserUpdate) {
                // Both outcomes dismiss the waiting dialog first. Only success replies to the
                // page; an error shows its error code's message as a toast.
                getDialogUtil().dismissWaitingDialog();
                LoadingDialog.showToast((CharSequence) "已提交，24h内会完成审核~");
                callbackSuccess();
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                getDialogUtil().dismissWaitingDialog();
                LoadingDialog.showToast((CharSequence) netError.getErrorCode().getMessage());
            }
        });
    }

    private final void callbackSuccess() {
        HybridWebView.ReturnCallback callback = this.returnCallback;
        if (callback != null) {
            // The page receives an empty string as the success reply.
            callback.call("");
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
        // A missing activity, web view or Intent ends handling here, so a result that arrives with
        // no Intent is ignored, even for a cancelled crop.
        if (activity == null) {
            return;
        }
        if (hybridWebView == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        if (requestCode == Companion.getREQUEST_CODE()) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            File captureFile = PhotoFileHelper.getCaptureFile(PhotoPickerDialog.PhotoSource.USER_HEADER);
            // Cropping starts only if the capture file exists. The crop screen gets the file's
            // path and the width stored under CommonPreference.PHOTO_WIDTH.
            if (captureFile.exists()) {
                // the picture is cropped first; the crop's result comes back on 1002
                activity.startActivityForResult(SimpleImageCropActivity.createCropIntent(activity,
                        captureFile.getAbsolutePath(), PreferenceHelper.getInt(CommonPreference.PHOTO_WIDTH)), 1002);
            }
        } else if (requestCode == 1002) {
            // Cancelling the crop reopens the camera-or-album choice instead of ending the flow.
            if (resultCode == Activity.RESULT_CANCELED) {
                getPhotoUtils().showCameraOrAlbum(activity, PhotoPickerDialog.PhotoSource.USER_HEADER);
            } else if (resultCode == Activity.RESULT_OK) {
                ByteArrayIntents.getByteArray(intent, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE");
                // The cropped image is read back from the USER_HEADER capture file path and is
                // submitted only if that file exists.
                String absolutePath = PhotoFileHelper.getCaptureFile(PhotoPickerDialog.PhotoSource.USER_HEADER).getAbsolutePath();
                File captureFile2 = new File(absolutePath);
                if (captureFile2.exists()) {
                    submit(captureFile2);
                }
            }
        }
    }
}
