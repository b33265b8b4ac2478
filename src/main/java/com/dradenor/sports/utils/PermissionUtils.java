/*
 * Shows permission and age-confirmation dialogs, and reports each step through stat events and
 * stored counters. requestPermission explains a permission first. Its confirm button hands the
 * permission array to requestPermissions, which runs the runtime request through AndPermission,
 * updates the always-deny flags via markPermissionAlwaysDenied, then reports true or false to the
 * caller. showPermissionDeniedDialog offers to open the app settings screen instead, and
 * showTeenProtectDialog stores an age status and may chain into a second guardian dialog. With a
 * null or finishing activity, none of the three public dialog methods shows anything or calls its
 * callback.
 */
package com.dradenor.sports.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.ui.dialog.CommonDialog;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.ExitAppUtils;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.yanzhenjie.permission.AndPermission;
import com.dradenor.api.config.YongsterStatusPreference;
import com.dradenor.bfsports.R;
import com.dradenor.permission.PermissionHelper;
import com.dradenor.sports.permission.PermissionPreference;
import com.dradenor.sports.stat.StatUtilsKt;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionUtils {
    /**
     * Shared instance through which the static entry points reach the private logging and counter
     * helpers; the private constructor blocks other instances from outside the class.
     */
    public static final PermissionUtils INSTANCE = new PermissionUtils();
    /**
     * Storage requests ask for read and write together; requestPermission types 1 and 4 both use
     * this array.
     */
    public static final String[] READ_WRITE_STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    public static final String[] RECORD_AUDIO_PERMISSIONS = {"android.permission.RECORD_AUDIO"};
    /**
     * The six enum keys that showTeenProtectDialog counts with incrementPreferenceCount: one for
     * each of the two dialogs shown and one for each of the four buttons.
     */
    private static final List<PermissionPreference> TEEN_PROTECT_PREFERENCES = CollectionsKt.listOf(PermissionPreference.TEEN_GUARDIAN_DIALOG_SHOW, PermissionPreference.TEEN_GUARDIAN_AGREEMENT_CLICK, PermissionPreference.TEEN_GUARDIAN_EXIT_APP_CLICK, PermissionPreference.TEEN_PROTECT_DIALOG_SHOW, PermissionPreference.TEEN_PROTECT_14_HIGHER_CLICK, PermissionPreference.TEEN_PROTECT_14_LOWER_CLICK);

    private PermissionUtils() {
    }

    /**
     * Asks for the user's age and stores the answer under the young-user status key: 0 from the
     * right button, 1 from the left. The left button reconfigures the same dialog object with new
     * text and a new listener as a guardian check. There the right button continues through
     * callback, and the left exits the app without calling it. callback is not null-checked here,
     * unlike in the other two dialog methods.
     */
    public static final void showTeenProtectDialog(final Activity activity, final Function0<Unit> callback) {
        // A missing or finishing activity cannot host a dialog, so nothing is shown and callback
        // is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            final LoadingDialog dialog = new LoadingDialog();
            ((CommonDialog) ((CommonDialog) ((CommonDialog) dialog.attachActivity(activity).setTitle("青少年守护").setMessage("百分运动重视未成年人的信息保护，请确认您的年龄，便于平台基于个人信息的保护政策加密储存和保未成年信息。").setLeftButtonText("未满14岁").setRightButtonText("已满14岁").setCancelable(false)).setCanceledOnTouchOutside(false)).setButtonListener(new LoadingDialog.DialogButtonListener() {
                // Under-14 path: status 1 is written before the guardian dialog appears, so it
                // stays stored even if the user then exits the app.
                public void OnLeftButtonClick() {
                    INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_PROTECT_14_LOWER_CLICK);
                    PreferenceHelper.putInt(YongsterStatusPreference.KEY_YONGSTER_STATUS, 1);
                    ((CommonDialog) ((CommonDialog) ((CommonDialog) dialog.attachActivity(activity).setTitle("青少年守护").setMessage("由于您未满14岁，请确保您已获得监护人的同意，再使用App内功能").setLeftButtonText("退出App").setRightButtonText("监护人已同意").setCancelable(false)).setCanceledOnTouchOutside(false)).setButtonListener(new LoadingDialog.DialogButtonListener() {
                        public void OnLeftButtonClick() {
                            dialog.dismiss();
                            ExitAppUtils.exitApp((Context) activity);
                            INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_GUARDIAN_EXIT_APP_CLICK);
                        }

                        public void OnRightButtonClick() {
                            dialog.dismiss();
                            callback.invoke();
                            INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_GUARDIAN_AGREEMENT_CLICK);
                        }
                    })).show();
                    // This counter and TEEN_PROTECT_DIALOG_SHOW below are bumped right after show
                    // returns rather than on a click, so they count displays.
                    INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_GUARDIAN_DIALOG_SHOW);
                }

                // Status 0 is stored before callback runs, so any code that callback triggers
                // already reads the new value.
                public void OnRightButtonClick() {
                    dialog.dismiss();
                    PreferenceHelper.putInt(YongsterStatusPreference.KEY_YONGSTER_STATUS, 0);
                    callback.invoke();
                    INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_PROTECT_14_HIGHER_CLICK);
                }
            })).show();
            INSTANCE.incrementPreferenceCount(PermissionPreference.TEEN_PROTECT_DIALOG_SHOW);
        } catch (Exception e) {
            // Any exception while building, showing or counting lets the caller's flow continue
            // instead of stalling on a dialog that never appeared.
            callback.invoke();
        }
    }

    /**
     * permissionType: 0 phone state, 1 storage, 2 camera, 3 record audio, 4 storage (index page).
     */
    public static final void requestPermission(final Activity activity, final int permissionType, final int from, final Function1<? super Boolean, Unit> callback) {
        // Holds the title, message and permission array for the chosen type. An unmatched type
        // such as 5 leaves all three empty, and the log helpers send nothing for it.
        Triple dialogContent;
        if (activity != null && !activity.isFinishing()) {
            PermissionUtils permissionUtils = INSTANCE;
            if (permissionType == 0) {
                dialogContent = new Triple("设备信息权限", "允许获取设备识别码，用于标识用户唯一性，保障账号安全", new String[]{"android.permission.READ_PHONE_STATE"});
            } else if (permissionType == 3) {
                dialogContent = new Triple("通话录音权限", "允许百分运动开启录音权限吗？\n若不允许，则无法帮助您识别和检查语音内容", new String[]{"android.permission.RECORD_AUDIO"});
            } else if (permissionType == 1) {
                // Types 1, 2 and 4 read their message from string resources through the activity;
                // types 0 and 3 use fixed text.
                String message = activity.getString(R.string.storage_permission_request_content);
                dialogContent = new Triple("读写存储权限", message, READ_WRITE_STORAGE_PERMISSIONS);
            } else if (permissionType == 2) {
                String message = activity.getString(R.string.camera_permission_request_content);
                dialogContent = new Triple("相机权限", message, CAMERA_PERMISSIONS);
            } else if (permissionType == 4) {
                String message = activity.getString(R.string.storage_permission_index_request_content);
                dialogContent = new Triple("设备存储权限", message, READ_WRITE_STORAGE_PERMISSIONS);
            } else {
                dialogContent = new Triple("", "", new String[0]);
            }
            final String title = (String) dialogContent.component1();
            final String content = (String) dialogContent.component2();
            final String[] permissions = (String[]) dialogContent.component3();
            // Worked example: permissionType 4 with from 7 shows the index storage text, then
            // logDialogShow sends STORAGE_PERMISSION_DIALOG_SHOW with from "7". Confirming
            // requests both storage permissions and sends STORAGE_PERMISSION_CONFIRM_CLICK.
            try {
                ((CommonDialog) ((CommonDialog) ((CommonDialog) new LoadingDialog().attachActivity(activity).setMessage(content).setLeftButtonText("取消").setRightButtonText("确认").setTitle(title).setCanceledOnTouchOutside(false)).setCancelable(false)).setButtonListener(new LoadingDialog.DialogButtonListener() {
                    // Cancel reports false without requesting anything; the result is delivered
                    // before the cancel event is logged.
                    public void OnLeftButtonClick() {
                        Function1<? super Boolean, Unit> onResult = callback;
                        if (onResult != null) {
                            onResult.invoke(false);
                        }
                        INSTANCE.logCancelClick(permissionType, from);
                    }

                    public void OnRightButtonClick() {
                        // The grant result reaches callback later, from requestPermissions, not
                        // from this click.
                        INSTANCE.requestPermissions(permissions, activity, callback);
                        INSTANCE.logConfirmClick(permissionType, from);
                    }
                })).show();
                // Logged only after show returns, so a failed show records no display event.
                permissionUtils.logDialogShow(permissionType, from);
            } catch (Exception e) {
                // callback may be null in this method, so each invocation, including those in
                // requestPermissions, is guarded.
                if (callback != null) {
                    callback.invoke(false);
                }
            }
        }
    }

    /**
     * Shown once a permission has been turned down for good: explains where to enable it and
     * offers to open the app settings screen. Types 1 and 4 share one storage text, type 2 reads
     * its message from a resource, and unmatched types get empty text.
     */
    public static final void showPermissionDeniedDialog(final Activity activity, final int permissionType, final int from, final Function1<? super Boolean, Unit> callback) {
        Pair dialogContent;
        if (activity != null && !activity.isFinishing()) {
            PermissionUtils permissionUtils = INSTANCE;
            if (permissionType == 0) {
                dialogContent = new Pair("设备信息权限", "请打开设备信息权限\n入口：设置-应用-百分运动-权限，打开电话权限。");
            } else if (permissionType == 3) {
                dialogContent = new Pair("开启录音权限", "此操作需要开启录音权限！\n请到设置->应用->百分运动->权限，打开录音权限");
            } else {
                // isStorage is true only for types 1 and 4, which share one title and message.
                boolean isStorage = true;
                if (permissionType != 1) {
                    if (permissionType != 4) {
                        isStorage = false;
                    }
                }
                if (isStorage) {
                    dialogContent = new Pair("读写存储权限被禁用", "请开启读写设备照片和文件权限\n入口：设置-应用-百分运动-权限，打开读写设备照片和文件权限");
                } else if (permissionType == 2) {
                    dialogContent = new Pair("相机权限被禁用", activity.getString(R.string.common_camera_permission_error_tips));
                } else {
                    dialogContent = new Pair("", "");
                }
            }
            final String title = (String) dialogContent.component1();
            final String content = (String) dialogContent.component2();
            try {
                ((CommonDialog) ((CommonDialog) ((CommonDialog) new LoadingDialog().attachActivity(activity).setMessage(content).setLeftButtonText("取消").setRightButtonText("去设置").setTitle(title).setCanceledOnTouchOutside(false)).setCancelable(false)).setButtonListener(new LoadingDialog.DialogButtonListener() {
                    public void OnLeftButtonClick() {
                        INSTANCE.logAlwaysDenyCancelClick(permissionType, from);
                        Function1<? super Boolean, Unit> onResult = callback;
                        if (onResult != null) {
                            onResult.invoke(false);
                        }
                    }

                    // callback gets true as soon as the user picks settings, before the screen
                    // opens; it reports that choice, not that the permission is now granted.
                    public void OnRightButtonClick() {
                        INSTANCE.logAlwaysDenyConfirmClick(permissionType, from);
                        Function1<? super Boolean, Unit> onResult = callback;
                        if (onResult != null) {
                            onResult.invoke(true);
                        }
                        try {
                            // Storage types 1 and 4 open settings with request code 115; every
                            // other type uses 10, so type 2, for example, passes 10.
                            int i = permissionType;
                            if (i == 1) {
                                PermissionHelper.openAppSettings(activity, 115);
                            } else if (i != 4) {
                                PermissionHelper.openAppSettings(activity, 10);
                            } else {
                                PermissionHelper.openAppSettings(activity, 115);
                            }
                        } catch (Throwable th) {
                            // Any Throwable from opening settings, errors included, only produces
                            // a toast; callback has already been told true.
                            LoadingDialog.showToast("设置打开失败，请手动到设置页面修改！");
                        }
                    }
                })).show();
                permissionUtils.logAlwaysDenyDialogShow(permissionType, from);
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(false);
                }
            }
        }
    }

    /**
     * Runs one runtime request for the whole array. Both outcomes first update the always-deny
     * flags, then report to callback: true from onGranted, false from onDenied.
     */
    private final void requestPermissions(final String[] permissions, final Activity activity, final Function1<? super Boolean, Unit> callback) {
        // Arrays.copyOf passes a fresh copy of the array as the varargs list.
        AndPermission.with((Context) activity).runtime().permission(Arrays.copyOf(permissions, permissions.length)).onGranted(list -> {
            markPermissionAlwaysDenied(permissions, activity);
            if (callback != null) {
                callback.invoke(true);
            }
        }).onDenied(list -> {
            markPermissionAlwaysDenied(permissions, activity);
            if (callback != null) {
                callback.invoke(false);
            }
        }).start();
    }

    /**
     * Stores the always-deny flag for the first permission that matches, then stops.
     */
    public static final void markPermissionAlwaysDenied(String[] permissions, Activity activity) {
        // Scans in order and skips each permission that is granted or for which
        // shouldShowRationale is false. The first permission that is not granted while
        // shouldShowRationale is true sets one flag and ends the method. Example: for the storage
        // array with READ denied and rationale true, only PERMISSION_STORAGE_ALWAYS_DENY is set
        // and WRITE is never checked. An empty array returns at once.
        int length = permissions.length;
        int i = 0;
        while (true) {
            if (i < length) {
                String permission = permissions[i];
                if (PermissionHelper.isPermissionGranted((Context) activity, permission) || !PermissionHelper.shouldShowRationale((Context) activity, permission)) {
                    i++;
                } else {
                    if (TextUtils.equals("android.permission.READ_PHONE_STATE", permission)) {
                        // This method only ever writes true to these flags.
                        PreferenceHelper.putBoolean(PermissionPreference.PERMISSION_READ_PHONE_ALWAYS_DENY, true);
                    } else if (TextUtils.equals("android.permission.RECORD_AUDIO", permission)) {
                        // RECORD_AUDIO writes the PERMISSION_RECORD_VIDEO_ALWAYS_DENY key.
                        PreferenceHelper.putBoolean(PermissionPreference.PERMISSION_RECORD_VIDEO_ALWAYS_DENY, true);
                    } else if (TextUtils.equals("android.permission.CAMERA", permission)) {
                        PreferenceHelper.putBoolean(PermissionPreference.PERMISSION_CAMERA_ALWAYS_DENY, true);
                    } else {
                        // Any permission not matched above, both storage permissions included,
                        // sets the storage flag.
                        PreferenceHelper.putBoolean(PermissionPreference.PERMISSION_STORAGE_ALWAYS_DENY, true);
                    }
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Reads the stored int for enum key t and writes it back plus one. It works for any enum key,
     * such as the PermissionPreference values counted by showTeenProtectDialog.
     */
    private final <T extends Enum<T>> void incrementPreferenceCount(T t) {
        PreferenceHelper.putInt(t, PreferenceHelper.getInt(t) + 1);
    }

    /**
     * Maps permissionType to a stat event. 0 sends the phone event without from, and 2 and 3 send
     * the camera and record events. 1 skips the inner checks and reaches the storage event it
     * shares with 4. Types 1 to 4 all pass from as a string, and any other type sends nothing.
     * Example: type 1 with from 3 sends STORAGE_PERMISSION_DIALOG_SHOW with from "3".
     */
    private final void logDialogShow(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_PERMISSION_DIALOG_SHOW", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_PERMISSION_DIALOG_SHOW", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_PERMISSION_DIALOG_SHOW", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_PERMISSION_DIALOG_SHOW");
        }
    }

    /**
     * Same type-to-event mapping as logDialogShow, for the explanation dialog's confirm button; it
     * runs after the runtime request has been started.
     */
    private final void logConfirmClick(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_PERMISSION_CONFIRM_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_PERMISSION_CONFIRM_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_PERMISSION_CONFIRM_CLICK", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_PERMISSION_CONFIRM_CLICK");
        }
    }

    /**
     * Same mapping for the explanation dialog's cancel button; it runs after callback has received
     * false.
     */
    private final void logCancelClick(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_PERMISSION_CANCEL_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_PERMISSION_CANCEL_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_PERMISSION_CANCEL_CLICK", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_PERMISSION_CANCEL_CLICK");
        }
    }

    /**
     * Same mapping for the always-deny dialog's display; it is sent only once show has returned.
     */
    private final void logAlwaysDenyDialogShow(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_ALWAYS_DENY_DIALOG_SHOW", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_ALWAYS_DENY_DIALOG_SHOW", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_ALWAYS_DENY_DIALOG_SHOW", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_ALWAYS_DENY_DIALOG_SHOW");
        }
    }

    /**
     * Same mapping for the go-to-settings button; it runs before callback and before the settings
     * screen opens.
     */
    private final void logAlwaysDenyConfirmClick(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_ALWAYS_DENY_CONFIRM_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_ALWAYS_DENY_CONFIRM_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_ALWAYS_DENY_CONFIRM_CLICK", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_ALWAYS_DENY_CONFIRM_CLICK");
        }
    }

    /**
     * Same mapping for the always-deny dialog's cancel button; it is sent before callback receives
     * false, the reverse of the order in logCancelClick.
     */
    private final void logAlwaysDenyCancelClick(int permissionType, int from) {
        if (permissionType != 0) {
            if (permissionType != 1) {
                if (permissionType == 2) {
                    StatUtilsKt.sendStatArgs("CAMERA_ALWAYS_DENY_CANCEL_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType == 3) {
                    StatUtilsKt.sendStatArgs("RECORD_ALWAYS_DENY_CANCEL_CLICK", "from", String.valueOf(from));
                    return;
                }
                if (permissionType != 4) {
                    return;
                }
            }
            StatUtilsKt.sendStatArgs("STORAGE_ALWAYS_DENY_CANCEL_CLICK", "from", String.valueOf(from));
        } else {
            StatUtilsKt.sendStatArgs("PHONE_INFO_ALWAYS_DENY_CANCEL_CLICK");
        }
    }
}
