/*
 * Process-wide singleton that coordinates login: it opens the login screen, clears session and
 * cached user state, and keeps the current UserInfo. It extends LoginCallback but forwards each
 * hook to a delegate, which the constructor sets to an AppLoginCallback. User info is read lazily
 * from the encrypted LoginPreferences store on first access, with a one-time move from the older
 * CommonPrefs store. Writes go through setUserInfo, which updates the field and persists it. The
 * login entry points share a one-second debounce and clear the previous state before navigating.
 */
package com.baidu.homework.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.android.volley.Request;
import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.user.newpassport.JiguangApproveNewActivity;
import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.LoginStateNotifier;
import com.baidu.homework.common.utils.StringUtil;
import com.dradenor.api.AccountApi;

public class LoginManager extends LoginCallback {

    private static LoginManager sInstance;

    private LoginCallback delegate;

    /**
     * elapsedRealtime of the last accepted login start; 0 means no login has started yet.
     */
    private long lastLoginTime = 0;

    private volatile UserInfo userInfo;
    /**
     * Becomes true once loadUserInfo has read storage. From then on userInfo is served from
     * memory, and only setUserInfo changes it.
     */
    private volatile boolean userInfoLoaded;
    /**
     * Zero-length array used only as a monitor around reads and writes of userInfo.
     */
    private Object[] lock = new Object[0];

    private LoginManager() {
        super();
        delegate = new AppLoginCallback();
    }

    /**
     * Creates the single instance lazily, checking again under the class lock so that concurrent
     * first calls build only one.
     */
    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }

        return sInstance;
    }

    private String loginSource = "";

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    @Override
    public boolean interceptLogin(boolean login) {
        if (delegate != null) {
            if (delegate.interceptLogin(login)) {
                return true;
            }
        }

        if (!login || getUserInfo() == null) {
            LoginStateNotifier.notifyChanged();
        }

        return false;
    }


    private Postcard createDefaultPostcard(Context context, String source) {
        // Uses login type 1; loginWithTip passes type 3 through the same builder.
        return createLoginPostcard(context, 1, source);
    }

    public Postcard createLoginPostcard(Context context, int loginType, String source) {
        // When quick login is available this routes to the approve screen, otherwise to the
        // login-mode chooser; both get the same type and source.
        if (shouldUseApprove(context)) {
            return JiguangApproveNewActivity.buildPostcard(loginType, source);
        }
        return ChoiceLoginModeNewActivity.buildLoginPostcardByType(loginType, source);
    }

    @Override
    public boolean onLoginSuccess(UserInfo userInfo) {
        if (delegate != null) {
            return delegate.onLoginSuccess(userInfo);
        }
        return false;
    }

    @Override
    public boolean onUserInfoChanged(UserInfo userInfo) {
        if (delegate != null) {
            return delegate.onUserInfoChanged(userInfo);
        }
        return false;
    }

    @Override
    public void onNewUserLogin(UserInfo userInfo) {
        if (delegate != null) {
            delegate.onNewUserLogin(userInfo);
        }
    }

    public boolean shouldUseApprove(Context activity) {
        return QuickLoginManager.isQuickLoginAvailable(activity);
    }

    public void login(Activity activity, int requestCode) {
        loginWithSource(activity, requestCode, null);
    }

    /**
     * 登录
     * @param activity        活动
     * @param requestCode     请求码
     * @param source 登录来源
     */
    public void loginWithSource(Activity activity, int requestCode, String source) {
        // Calls within 1000 ms of the last accepted one are dropped. For example, a start at 5000
        // ms blocks others until 6000 ms, when 6000 - 5000 is no longer below 1000. Only accepted
        // calls update the timestamp.
        if (SystemClock.elapsedRealtime() - lastLoginTime < 1000) {
            return;
        }
        lastLoginTime = SystemClock.elapsedRealtime();
        // Clears the session ticket, user info and phone number so the login screen starts from a
        // logged-out state.
        clearLoginState(true);
        Postcard postcard = createDefaultPostcard(activity, source);
        postcard.navigation(activity, requestCode);
    }

    /**
     * @param tip         文本
     * @param source      发起登录来源
     */
    public void loginWithTip(Activity activity, int requestCode, String tip, String source) {
        if (SystemClock.elapsedRealtime() - lastLoginTime < 1000) {
            return;
        }
        lastLoginTime = SystemClock.elapsedRealtime();
        clearLoginState(true);
        createLoginPostcard(activity, 3, source).navigation(activity, requestCode);
    }

    public void loginFromFragment(Fragment fragment) {
        if (SystemClock.elapsedRealtime() - lastLoginTime < 1000) {
            return;
        }
        lastLoginTime = SystemClock.elapsedRealtime();
        clearLoginState(true);
        Postcard postcard = createDefaultPostcard(fragment.getActivity(), null);
        // Resolves the route to an explicit Intent so the fragment itself starts the activity; no
        // request code is used here.
        Intent intent = createFragmentIntent(fragment.getActivity(), postcard);
        fragment.startActivity(intent);
    }

    public static Intent createFragmentIntent(Context context, Postcard postcard) {
        // completion() resolves the postcard's path to its destination class and fills its extras,
        // which the explicit Intent below needs.
        com.alibaba.android.arouter.core.LogisticsCenter.completion(postcard);

        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        return intent;
    }

    /**
     * Ends the passport session if one is active (clearTicket controls whether the ticket is
     * cleared too), removes the stored user info from both stores and empties the phone number. It
     * then runs interceptLogin(false), which notifies listeners unless the delegate intercepts.
     */
    public void clearLoginState(boolean clearTicket) {
        if (ZybussSession.getInstance().isLoggedIn()) {
            ZybussSession.getInstance().clearSession(clearTicket);
        }
        setUserInfo(null);
        setPhoneNumber("");
        CommonPrefs.clearCachedUserInfo();
        interceptLogin(false);
    }

    public boolean isPassportLogin() {
        return ZybussSession.getInstance().isLoggedIn();
    }

    /**
     * Reflects only the passport session. isLoggedIn checks cached user info instead, so the two
     * can differ, for example when a session exists but no UserInfo is saved.
     */
    public boolean isLogin() {
        return isPassportLogin();
    }

    public boolean isLoggedIn() {
        loadUserInfo();
        return userInfo != null;
    }


    /**
     * The first call may read storage; later calls return the in-memory value.
     */
    public UserInfo getUserInfo() {
        loadUserInfo();
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        synchronized (lock) {
            this.userInfo = userInfo;
        }
        // Persisted outside the lock. A null value removes the stored entry instead of writing
        // one.
        LoginPreferences.putPreference(LoginModulePreference.KEY_USER_INFO, userInfo);
    }

    public void setPhoneNumber(String phoneNumber) {
        LoginPreferences.putStringPref(LoginModulePreference.KEY_PHONE_NUMBER, phoneNumber);
    }

    public String getPhoneNumber() {
        return LoginPreferences.getStringPref(LoginModulePreference.KEY_PHONE_NUMBER.name());
    }


    /**
     * Returns -1 when there is no passport session or no user info; otherwise returns the cached
     * uid.
     */
    public Long getUid() {
        if (isPassportLogin()) {
            UserInfo u = getUserInfo();
            if (u != null) {
                return u.uid;
            }
        }
        return -1L;
    }

    private void loadUserInfo() {
        // The unlocked check lets later calls skip the lock. setUserInfo inside re-enters the same
        // monitor, which Java's reentrant locks allow.
        if (!userInfoLoaded) {
            synchronized (lock) {
                // Reads the encrypted store first and falls back to CommonPrefs only if that value
                // is empty or cannot be parsed.
                userInfo = LoginPreferences.getObjectPref(LoginModulePreference.KEY_USER_INFO.name(), UserInfo.class);
                if (userInfo == null) {
                    // 迁移旧存储中的用户信息
                    userInfo = CommonPrefs.getCachedUserInfo();
                    if (userInfo != null) {
                        // Writes the legacy value into the new store before deleting it, so a
                        // failure between the two steps leaves the old copy in place.
                        setUserInfo(userInfo);
                        CommonPrefs.clearCachedUserInfo();
                    }
                }
                // Set even when nothing was found, so an absent user is not looked up again on
                // every call.
                userInfoLoaded = true;
            }
        }
    }

    public void onLoginExpired(String dropLabel, String dropMsg, final boolean showTip, boolean isQuickLogout) {
        onLoginExpired(dropLabel, dropMsg, showTip, isQuickLogout, -1);
    }

    /**
     * Logs the expiry with its label and clears login state. It then shows dropMsg (empty when
     * null) in a LoadingDialog when showTip is set, and restarts login from the top activity if
     * there is one. If the top activity is already the login chooser, that activity is finished
     * after a new login starts, which replaces the old screen. login() clears state again with
     * clearTicket true, and the four-argument overload passes requestCode -1.
     */
    public void onLoginExpired(String dropLabel, String dropMsg, final boolean showTip, boolean isQuickLogout, int requestCode) {
        LoginTracker.reportEventWithValue("LOGIN_EXPIRE", dropLabel);
        final Activity activity = AppContextHolder.getTopActivity();
        // With no activity in front there is nothing to navigate from, so the method only clears
        // state and shows the optional tip.
        if (activity == null) {
            LoginManager.getInstance().clearLoginState(isQuickLogout);
            if (showTip) {
                LoadingDialog.show(AppContextHolder.getContext(), TextUtils.isEmpty(dropMsg) ? "" : dropMsg, false);
            }
        } else {
            LoginManager.getInstance().clearLoginState(isQuickLogout);
            if (activity instanceof ChoiceLoginModeNewActivity) {
                getInstance().login(activity, requestCode);
                activity.finish();
                return;
            }

            if (showTip) {
                LoadingDialog.show(AppContextHolder.getContext(), TextUtils.isEmpty(dropMsg) ? "" : dropMsg, false);
            }
            getInstance().login(activity, requestCode);
        }
    }

    /**
     * On success the phone field is decrypted unless it already looks like a phone number. Then
     * onLoginSuccess, the caller's listener and onUserInfoChanged run in that order. This method
     * does not call setUserInfo itself.
     */
    public Request<?> requestUserInfo(Context context, final NetCallbacks.ResponseListener<UserInfo> listener,
                                                 NetCallbacks.ErrorListener errorListener) {
        UserInfo.Input input = UserInfo.Input.buildInput();
        return NetCallbacks.request(context, input, new NetCallbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                UserInfo item = (UserInfo) response;

                item.phone = StringUtil.isPhoneNumber(item.phone) ? item.phone : AccountApi.getInstance().decrypt(item.phone);
                LoginManager.this.onLoginSuccess(item);
                if (listener != null) {
                    listener.onResponse(item);
                }
                LoginManager.this.onUserInfoChanged(item);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    public void logoutPassport() {
        ZybussSession.getInstance().loadToken();
    }

    /**
     * Assigns only when no delegate is held; an existing delegate is kept. The call still returns
     * this for chaining.
     */
    public LoginManager setDelegate(LoginCallback delegate) throws Exception {
        if (this.delegate == null) {
            this.delegate = delegate;
        }
        return this;
    }

    @Override
    public String transformUrl(String url) {
        // Without a delegate, the relative URL is prefixed with a fixed H5 host.
        if (delegate != null) {
            return delegate.transformUrl(url);
        }
        String prefix = "https://h5.service.example/";
        return prefix + url;
    }

    public static Postcard createAccountPostcard() {
        // CLEAR_TOP brings an existing account-page instance forward and finishes the activities
        // above it.
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/login/account");
        postcard.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        return postcard;
    }

}
