/*
 * Container that shows either the one-click panel or the SMS-code panel, starting with one-click.
 * Each panel's LoginChangeListener swaps visibility, starts the panel now shown and forwards
 * switch, success and failure to the LoginStateListener given to the constructor. The caller must
 * invoke start() to start the one-click panel. onCancel logs the close through whichever panel is
 * visible.
 */
package com.baidu.homework.activity.user.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.resources.AppResources;

public class LoginDialogView extends LinearLayout {
    private LoginDialogJiguangView oneClickContainer;
    private LoginDialogVerifyCodeView userContainer;
    private LoginStateListener listener;
    private String loginFrom;

    /**
     * The order is fixed: inflate, bind children and pass loginFrom, then wire both panels'
     * listeners.
     */
    public LoginDialogView(Context context, String loginFrom, LoginStateListener listener) {
        super(context, null, 0);
        this.loginFrom = loginFrom;
        setListener(listener);
        inflate(context, AppResources.LayoutRes.login_dialog_login_container_view, this);
        initView();
        loginLogic();
    }

    private void initView() {
        // The casts require the layout to hold these panel types at these ids.
        oneClickContainer = (LoginDialogJiguangView)findViewById(AppResources.IdRes.login_dialog_one_click_parent);
        oneClickContainer.setFrom(loginFrom);
        userContainer = (LoginDialogVerifyCodeView)findViewById(AppResources.IdRes.login_dialog_user_parent);
        userContainer.setFrom(loginFrom);
        oneClickContainer.setVisibility(View.VISIBLE);
        userContainer.setVisibility(View.GONE);
    }

    private void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Failures are printed and ignored.
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loginLogic() {
        oneClickContainer.setOnLoginChangeListener(new LoginChangeListener() {
            @Override
            public void onSwitchLogin(String from, int fromType) {
                userContainer.setVisibility(View.VISIBLE);
                oneClickContainer.setVisibility(View.GONE);
                // The code panel shows its quick-login button only when fromType is 1. onStart
                // then rewires the panel for a fresh session.
                userContainer.setQuickLoginBtnVisibility(fromType == 1);
                userContainer.onStart();
                if (listener != null) {
                    listener.onSwitchLogin(from, fromType);
                }
            }

            @Override
            public void onLoginSuccess(String from) {
                if (listener != null) {
                    listener.onLoginSuccess(from);
                }
            }

            @Override
            public void onLoginFailure(String from) {
                if (listener != null) {
                    listener.onLoginFailure(from);
                }
            }
        });

        userContainer.setOnLoginChangeListener(new LoginChangeListener() {
            @Override
            public void onSwitchLogin(String from, int fromType) {
                userContainer.setVisibility(View.GONE);
                oneClickContainer.setVisibility(View.VISIBLE);
                // The one-click panel is shown even when quick login is unavailable, with a toast
                // saying so.
                if (!QuickLoginManager.isQuickLoginAvailable(getContext())) {
                    LoadingDialog.showToast("一键登录未开启");
                }
                oneClickContainer.onStart();
                // The code panel's fields may still hold focus and the keyboard, so it is hidden
                // after switching back.
                hideSoftInput();
                if (listener != null) {
                    listener.onSwitchLogin(from, fromType);
                }
            }

            @Override
            public void onLoginSuccess(String from) {
                if (listener != null) {
                    listener.onLoginSuccess(from);
                }
            }

            @Override
            public void onLoginFailure(String from) {
                if (listener != null) {
                    listener.onLoginFailure(from);
                }
            }
        });
    }

    public void onCancel() {
        logStatClose();
    }

    private void logStatClose() {
        // Close statistics go to the panel currently visible.
        if (oneClickContainer.getVisibility() == View.VISIBLE) {
            oneClickContainer.statLogClose();
        } else {
            userContainer.statLogClose();
        }
    }

    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        oneClickContainer.onStart();
    }

    /**
     * Panel-to-container callbacks. LoginStateListener below has the same shape and carries them
     * from the container to its caller.
     */
    public interface LoginChangeListener {

        void onSwitchLogin(String from, int fromType);

        void onLoginSuccess(String from);

        void onLoginFailure(String from);
    }

    public interface LoginStateListener {

        void onSwitchLogin(String from, int fromType);

        void onLoginSuccess(String from);

        void onLoginFailure(String from);
    }
}
