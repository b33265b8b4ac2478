/*
 * Gates start-up on consent to the privacy agreement, shown as dialogs on an Activity and reported
 * through a ResponseCallback. showPrivacyDialog checks the stored agreement flag and, while it is
 * missing, runs showPrivacyFlow. That flow shows either the teen-protection dialog alone, or the
 * user-privacy dialog followed by the teen dialog on agree, or a second confirmation dialog on
 * refusal. Every agree path ends in saveAgreementAndNotify, which stores the flag, initializes app
 * modules and reports true. Refusing the second confirmation finishes the activity.
 */
package com.dradenor.sports.base;

import kotlin.Unit;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.init.PrivacyConfirmDialog;
import com.dradenor.sports.activity.init.UserPrivacyDialog;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.utils.PermissionUtils;
import com.dradenor.sports.widget.span.UrlClickSpan;

/**
 * 隐私协议弹窗辅助类
 */
public class PrivacyDialogHelper {

    /**
     * 确保用户已同意隐私协议
     */
    public static void ensurePrivacyAgreed(final Activity activity, final ResponseCallback<Boolean> callback) {
        // Passes no teen-protection tip, so the user-privacy dialog is shown first.
        showPrivacyDialog(activity, false, callback);
    }

    public static void showPrivacyDialog(final Activity activity, boolean withTeenLimitedTip, final ResponseCallback<Boolean> callback) {
        // The callback gets false both for a missing activity and when an agreement is already
        // stored. It gets true once agreement is saved or when showing a dialog throws.
        if (activity == null) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        if (!isPrivacyPending()) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        showPrivacyFlow(activity, withTeenLimitedTip, callback);
    }

    public static void showPrivacyFlow(final Activity activity, final boolean withTeenLimitedTip, final ResponseCallback<Boolean> callback) {
        // Unlike showPrivacyDialog, a missing or finishing activity returns here without calling
        // the callback, and the pending-agreement check is not repeated.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            if (withTeenLimitedTip) {
                PermissionUtils.showTeenProtectDialog(activity, () -> agreeAndContinue(activity, callback));
            } else {
                final UserPrivacyDialog dialog = new UserPrivacyDialog(activity, R.style.TransparentDialog);
                dialog.setCallback(agree -> onUserPrivacyResult(activity, dialog, callback, agree));
                dialog.show();
            }
        } catch (Throwable th) {
            // Any failure while building or showing a dialog reports true, the same value an
            // accepted agreement reports.
            if (callback != null) {
                callback.callback(true);
            }
        }
    }

    /**
     * Typed to return Kotlin Unit to fit the lambda passed to
     * PermissionUtils.showTeenProtectDialog.
     */
    private static Unit agreeAndContinue(final Activity activity, final ResponseCallback callback) {
        saveAgreementAndNotify(activity, callback);
        return null;
    }

    private static void onUserPrivacyResult(final Activity activity, 
                                            final UserPrivacyDialog dialog, 
                                            final ResponseCallback callback, 
                                            final Boolean isAgree) {
        // Agreeing still goes through the teen-protection dialog; the privacy dialog stays open
        // until that dialog's action dismisses it.
        if (isAgree) {
            PermissionUtils.showTeenProtectDialog(activity, () -> onUserPrivacyAgreed(dialog, activity, callback));
        } else {
            // On refusal the first dialog is dismissed and the user is asked again, with the three
            // agreement titles made clickable.
            dialog.dismiss();
            final PrivacyConfirmDialog dialog2 = new PrivacyConfirmDialog(
                    activity, R.style.TransparentDialog, 
                    buildPrivacyText(activity, "请您再认真阅读一下《百分运动用户服务协议》、《百分运动用户隐私政策》和《百分运动儿童隐私政策》"));
            dialog2.setCallback(agree -> onPrivacyConfirmResult(activity, dialog2, callback, agree));
            dialog2.show();
        }
    }

    private static Unit onUserPrivacyAgreed(final UserPrivacyDialog dialog, 
                                             final Activity activity, 
                                             final ResponseCallback callback) {
        dialog.dismiss();
        saveAgreementAndNotify(activity, callback);
        return null;
    }

    private static void onPrivacyConfirmResult(final Activity activity, 
                                               final PrivacyConfirmDialog dialog, 
                                               final ResponseCallback callback, 
                                               final Boolean isAgree) {
        if (isAgree) {
            PermissionUtils.showTeenProtectDialog(activity, () -> onPrivacyConfirmed(dialog, activity, callback));
        } else if (activity != null && !activity.isFinishing()) {
            // Refusing twice closes the activity, and the callback is not called on this path.
            activity.finish();
        }
    }

    private static Unit onPrivacyConfirmed(final PrivacyConfirmDialog dialog, 
                                           final Activity activity, 
                                           final ResponseCallback callback) {
        dialog.dismiss();
        saveAgreementAndNotify(activity, callback);
        return null;
    }

    private static void saveAgreementAndNotify(Activity activity, ResponseCallback<Boolean> callback) {
        // While no agreement is stored, the flag is written and initModules runs; once stored, a
        // repeated agree path only reports true.
        if (isPrivacyPending()) {
            PreferenceHelper.putString(CommonPreference.KEY_PERMISSION_AGREEMENT, "1");
            AppCore.getInstance().initModules();
        }
        if (callback != null) {
            callback.callback(true);
        }
    }

    /**
     * 构建隐私协议富文本
     */
    public static SpannableStringBuilder buildPrivacyText(Activity activity, String content) {
        // Offsets come from the raw content, so it must hold three 《…》 titles separated by exactly
        // one character, with no HTML that fromHtml would shorten. A missing 》 gives -1, and
        // setSpan then throws.
        int s1 = content.indexOf("《");
        int e1 = content.indexOf("》");
        int e2 = content.indexOf("》", e1 + 1);
        int e3 = content.indexOf("》", e2 + 1);
        Spanned source = Html.fromHtml(content);
        SpannableStringBuilder span = new SpannableStringBuilder(source);
        span.setSpan(new UrlClickSpan(
                -42466,
                activity,
                ZybWebActivity.createIntent(activity, "https://gth5.acmeone.example/perform/privacy/sport-serveice")),
                s1, e1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In the dialog text e1 is the first 》 and e1+1 the separating 、, so e1+2 lands on the
        // second 《 and the span ends just after the 》 at e2.
        span.setSpan(new UrlClickSpan(
                -42466,
                activity,
                ZybWebActivity.createIntent(activity, "https://gth5.acmeone.example/perform/privacy/sport-privacy")),
                e1 + 2, e2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same one-character skip crosses the 和 between the second and third titles.
        span.setSpan(new UrlClickSpan(
                -42466,
                activity,
                ZybWebActivity.createIntent(activity, "https://gth5.acmeone.example/perform/privacy/sport--children")),
                e2 + 2, e3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 判断是否需要弹出隐私协议
     */
    public static boolean isPrivacyPending() {
        //获取用户是否已同意协议
        String str = PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT);
        //未同意隐私协议
        return TextUtils.isEmpty(str);
    }
}
