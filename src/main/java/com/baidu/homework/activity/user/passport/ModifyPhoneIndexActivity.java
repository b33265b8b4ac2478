/*
 * Landing page for changing the bound phone number, driven by the server's appeal status. Each
 * onResume shows the masked current phone and fetches the status through AccountApi behind a
 * waiting dialog. It stores the result in appealStatus, or -1 on a network error, and
 * updateButtons then sets both buttons and the error banner from it. The shared click listener
 * reads the same appealStatus: the identity check goes straight on only when no appeal exists,
 * otherwise a confirm dialog cancels the appeal first. The appeal button opens the rebind hint
 * once an appeal has passed, and the appeal web page in every other case.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.user.newpassport.LoginBaseActivity;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginModulePreference;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.resources.AppResources;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.Notice;
import com.dradenor.api.model.StringPair;

public class ModifyPhoneIndexActivity extends LoginBaseActivity {
    /**
     * Resolved once, when the class loads, through LoginManager's URL transform; it is opened in
     * the hybrid page for every appeal status except 1001.
     */
    public static final String APPEAL_PATH = LoginManager.getInstance().transformUrl("/session/user/appeal");

    private TextView tipText;
    Button checkIdentityButton;
    Button appealButton;
    private View netErrorLayout;
    TextView netErrorText;

    private UserInfo userInfo;
    /**
     * Holds the last status: 0 until the first response, -1 after a failed request, otherwise the
     * server's notice count, of which 1000, 1001 and 1002 get special buttons.
     */
    int appealStatus = 0;

    /**
     * One helper serves both the waiting spinner and the cancel-appeal confirmation, so each show
     * is paired with its matching dismiss.
     */
    final LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Builds, but does not launch, the router card for this page; callers call navigation() on it.
     */
    public static Postcard phoneIndexRoute(Context context) {
        return ARouter.getInstance().build("/login/phone/index");
    }

    /**
     * Same route with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is brought
     * forward and the activities above it are finished.
     */
    public static Postcard clearTopPhoneIndexRoute(Context context) {
        return phoneIndexRoute(context).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.passport_activity_modify_phone_index;
    }

    @Override
    public void initViews() {
        tipText = (TextView) findViewById(AppResources.IdRes.modify_index_tip_tv);
        checkIdentityButton = (Button) findViewById(AppResources.IdRes.check_identity_btn);
        checkIdentityButton.setOnClickListener(clickListener);

        appealButton = (Button) findViewById(AppResources.IdRes.appeal_btn);
        appealButton.setOnClickListener(clickListener);
        netErrorLayout = findViewById(AppResources.IdRes.net_error_layout);

        netErrorText = (TextView) findViewById(AppResources.IdRes.net_error_tv);
        netErrorText.setOnClickListener(clickListener);

        setPageTitle(AppResources.StringRes.passport_change_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from the appeal page or the identity check shows
        // fresh button states.
        loadAppealStatus();
    }

    void loadAppealStatus() {
        userInfo = LoginManager.getInstance().getUserInfo();
        // A missing user or phone only changes the tip text; the status request still runs.
        if (userInfo == null || TextUtils.isEmpty(userInfo.phone)) {
            tipText.setText("手机号获取失败了");
        } else {
            tipText.setText(Html.fromHtml(getString(AppResources.StringRes.passport_modify_phone_index_tip2,
                    PassportAgreementHelper.maskPhoneNumber(userInfo.phone))));
        }

        // The spinner stays up until one of the two callbacks below dismisses it.
        loadingDialog.showWaitingDialog(this, getString(AppResources.StringRes.passport_loading), false);
        AccountApi.getInstance().getAppealStatus(this, new ResponseCallback() {
            @Override
            public void callback(Object response) {
                handleNotice((Notice) response);
            }

            void handleNotice(Notice notice) {
                // count carries the status code and title carries the appeal id, which
                // cancelAppeal blanks after a successful abort.
                appealStatus = notice.count;
                PreferenceHelper.putString(LoginModulePreference.KEY_APPEAL_ID, notice.title);
                updateButtons();
                loadingDialog.dismissWaitingDialog();
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                appealStatus = -1;
                updateButtons();
                loadingDialog.dismissWaitingDialog();
            }
        });
    }

    void updateButtons() {
        // Any code other than -1, 1000, 1001 or 1002, including the initial 0, falls to default,
        // which enables both buttons.
        switch (appealStatus) {
            // -1 - 获取申诉状态失败
            case -1:
                appealButton.setEnabled(false);
                checkIdentityButton.setEnabled(false);
                appealButton.setText(AppResources.StringRes.passport_appeal_for_sms);
                // Both buttons are disabled here, so the tappable error text is the only way to
                // retry.
                netErrorLayout.setVisibility(View.VISIBLE);
                break;

            // 审核中, appealButton 禁用
            case 1000:
                appealButton.setEnabled(false);
                checkIdentityButton.setEnabled(true);
                appealButton.setText(AppResources.StringRes.passport_appeal_review);
                netErrorLayout.setVisibility(View.GONE);
                break;

            // 申诉成功
            case 1001:
                appealButton.setEnabled(true);
                checkIdentityButton.setEnabled(true);
                appealButton.setText(AppResources.StringRes.passport_appeal_passed);
                netErrorLayout.setVisibility(View.GONE);
                break;

            // 申诉失败
            case 1002:
                appealButton.setEnabled(true);
                checkIdentityButton.setEnabled(true);
                appealButton.setText(AppResources.StringRes.passport_appeal_no_pass);
                netErrorLayout.setVisibility(View.GONE);
                break;

            // status = 0 未申诉
            default:
                appealButton.setEnabled(true);
                checkIdentityButton.setEnabled(true);
                appealButton.setText(AppResources.StringRes.passport_appeal_for_sms);
                netErrorLayout.setVisibility(View.GONE);
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are told apart by identity, because initViews registers this single listener
            // on all three of them.
            if (view == checkIdentityButton) {
                // Status -1 disables this button, so any other nonzero code means an appeal exists
                // and must be cancelled through the dialog first; e.g. 1000 opens the dialog,
                // while 0 navigates directly.
                if (appealStatus != 0) {
                    showCancelAppealDialog();
                } else {
                    CheckIdentityActivity.buildIdentityRoute(ModifyPhoneIndexActivity.this).navigation(ModifyPhoneIndexActivity.this);
                }
            } else if (view == appealButton) {
                // Only a passed appeal leads to ModifyPhoneActivity with the bound-account hint
                // texts; a pending, failed or absent appeal opens APPEAL_PATH in the hybrid page.
                if (appealStatus == 1001) {
                    startActivity(ModifyPhoneActivity.createHintIntent(ModifyPhoneIndexActivity.this,
                            getString(AppResources.StringRes.account_safe_bound_phone_account),
                            getString(AppResources.StringRes.third_party_set_bound_hint)));
                } else {
                    startActivity(new BaseCacheHybridActivity.IntentBuilder(ModifyPhoneIndexActivity.this)
                            .setUrl(APPEAL_PATH).build());
                }
            } else if (view == netErrorText) {
                // Retrying shows the waiting dialog again and re-runs the whole fetch and button
                // update.
                loadAppealStatus();
            }
        }
    };

    void showCancelAppealDialog() {
        // The left button continues into cancelAppeal; the right button only dismisses the dialog
        // and leaves the appeal in place.
        loadingDialog.showDialog(this, getString(AppResources.StringRes.passport_cancel_appeal_continue),
                getString(AppResources.StringRes.passport_cancel_appeal_cancel), new LoadingDialog.DialogButtonListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        cancelAppeal();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        loadingDialog.dismissDialog();
                    }
                }, getString(AppResources.StringRes.passport_cancel_appeal_message));
    }

    /**
     * On success the stored appeal id is blanked and the user goes on to the identity check; on
     * failure a toast appears and the page keeps its state.
     */
    void cancelAppeal() {
        loadingDialog.showWaitingDialog(this, getString(AppResources.StringRes.passport_loading), false);
        AccountApi.getInstance().abortAppeal(this, new ResponseCallback() {
            @Override
            public void callback(Object response) {
                handleResponse((StringPair) response);
            }

            void handleResponse(StringPair response) {
                loadingDialog.dismissWaitingDialog();
                PreferenceHelper.putString(LoginModulePreference.KEY_APPEAL_ID, "");
                CheckIdentityActivity.buildIdentityRoute(ModifyPhoneIndexActivity.this).navigation(ModifyPhoneIndexActivity.this);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissWaitingDialog();
                LoadingDialog.showToast(getString(AppResources.StringRes.passport_net_error));
            }
        });
    }
}
