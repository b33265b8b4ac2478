/*
 * Robolectric tests that drive third-party sign-in end to end. Each test starts the app from its
 * launcher intent, opens the phone login page through LoginManager.login, taps a sign-in button
 * and follows the bind page until the login page finishes with result 202. The server from
 * AppStart.server() is set once for the class and its accounts are checked afterwards. The helpers
 * poll with AppStart.await for intents and activity states, so each step waits for the app's own
 * work.
 */
package com.baidu.homework.activity.user.newpassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.homework.activity.user.passport.ThirdPartyLoginActivity;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginManagerTest;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.resources.AppResources;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.wxapi.WeChatApp;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.base.PrivacyDialogHelper;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** WeChat and QQ sign-in from the login page's buttons, through the SDKs, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginModeViewTest {

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private InitActivity init;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /** The app started from its launcher, past the consent dialogs. */
    @Before
    public void startApp() throws Exception {
        LoginManagerTest.freshProcess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        // Consent is agreed only when a privacy dialog is pending, so setup works whether or not
        // one appears.
        if (PrivacyDialogHelper.isPrivacyPending()) AppStart.agreeConsent(init);
        // Idles the main looper in 100 ms steps until the app starts its next activity, that is,
        // until launch has moved past the start screen.
        AppStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).getNextStartedActivity();
        });
    }

    /** LoginManager.login → the phone login page, its agreement ticked. */
    private ActivityController<ChoiceLoginModeNewActivity> openLogin() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Login is asked for from the launch activity with 7; the intent it starts is then built
        // into the login page.
        LoginManager.getInstance().login(init, 7);
        Intent intent = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        ActivityController<ChoiceLoginModeNewActivity> page = Robolectric.buildActivity(ChoiceLoginModeNewActivity.class, intent).setup();
        // The agreement box starts unticked, so this one click ticks it;
        // weChatNeedsTheAgreementAndTheApp clicks it again to untick it.
        page.get().findViewById(AppResources.IdRes.checkbox_selector).performClick();
        return page;
    }

    /** The bind page the sign-in opened (request 100), and the login page's answer once it finishes. */
    private ThirdPartyLoginActivity bindPage(Activity page) {
        return bindPageController(page).get();
    }

    private ActivityController<ThirdPartyLoginActivity> bindPageController(Activity page) {
        // Polls until the page starts an activity for result with request code 100; started
        // activities with other codes are consumed and passed over.
        Intent intent = AppStart.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            return next == null || next.requestCode != 100 ? null : next.intent;
        });
        assertEquals(ThirdPartyLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThirdPartyLoginActivity.class, intent).setup();
    }

    /**
     * Waits for the bind page to finish, feeds its result code back to the login page, and
     * requires the login page to finish with 202 and the user to be logged in.
     */
    private static void finishedWith202(Activity bind, Activity page) {
        AppStart.await(bind::isFinishing);
        // The bind page's own intent is given as the request intent so the shadow can match the
        // result to the request it started.
        shadowOf(page).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        AppStart.await(page::isFinishing);
        assertEquals(202, shadowOf(page).getResultCode());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void weChatSignInOfANewUserBindsAPhone() throws Exception {
        // WeChat is installed for this test only; weChatNeedsTheAgreementAndTheApp runs without it
        // and expects the not-installed toast.
        WeChatApp.install();
        // The grade chosen here before sign-up is what the server later records for the new
        // account as grade 16, with sex 1.
        LoginManagerTest.chooseOnRegisterScreen("六年级");
        ActivityController<ChoiceLoginModeNewActivity> page = openLogin();
        assertTrue(AppStart.tap(page.get(), "微信"));
        // The request the app sent to WeChat must ask for the snsapi_userinfo scope; its state is
        // echoed back in the reply.
        SendAuth.Req req = new SendAuth.Req(WeChatApp.request());
        assertEquals("snsapi_userinfo", req.scope);

        // WeChat answers the entry activity, then the login page comes back to the front
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-user-1";
        resp.state = req.state;
        WeChatApp.reply(1, resp);
        page.pause().resume();

        // no account yet: the bind page, where the user binds a phone with its SMS code
        ActivityController<ThirdPartyLoginActivity> bindPage = bindPageController(page.get());
        ThirdPartyLoginActivity bind = bindPage.get();
        // INPUT_LOGIN_TYPE tells the bind page which sign-in opened it: 1 here for WeChat, 2 for
        // QQ in the next test.
        assertEquals(1, bind.getIntent().getIntExtra("INPUT_LOGIN_TYPE", 0));
        EditText phone = bind.findViewById(AppResources.IdRes.et_phone);
        for (char c : "13800000031".toCharArray()) phone.getText().append(c);
        bind.findViewById(AppResources.IdRes.tv_count_down).performClick();
        // The code is read from the server's accounts once the count-down click's request has
        // reached it.
        String code = AppStart.await(() -> server.accounts.lastCode("13800000031"));
        // the user reads the code elsewhere and comes back: no check of the SMS starts by itself
        bindPage.pause().stop().restart().start().resume();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        ((EditText) bind.findViewById(AppResources.IdRes.et_code)).setText(code);
        assertTrue(AppStart.tap(bind, "绑定"));
        finishedWith202(bind, page.get());
        assertEquals("13800000031", LoginManager.getInstance().getUserInfo().phone);
        // the new account takes the sex and grade chosen before the sign-up
        AppStart.await(() -> server.accounts.byPhone("13800000031").grade == 16);
        assertEquals(1, server.accounts.byPhone("13800000031").sex);
    }

    @Test
    public void qqSignInSkipsBindingThenLogsInAgainDirectly() throws Exception {
        ChoiceLoginModeNewActivity page = openLogin().get();
        assertTrue(AppStart.tap(page, "QQ"));
        // QQ sign-in of an unknown account opens the bind page straight away, with type 2.
        ThirdPartyLoginActivity bind = bindPage(page);
        assertEquals(2, bind.getIntent().getIntExtra("INPUT_LOGIN_TYPE", 0));
        assertTrue(AppStart.tap(bind, "跳过"));
        assertTrue(AppStart.tap(bind, "跳过"));
        finishedWith202(bind, page);
        UserInfo signedUp = LoginManager.getInstance().getUserInfo();
        long uid = signedUp.uid;
        // the new account's profile update comes back with its user info before the logout
        AppStart.await(() -> LoginManager.getInstance().getUserInfo() != signedUp);

        // logged out, the same QQ account signs in at once: the server knows it
        LoginManager.getInstance().clearLoginState(true);
        page = openLogin().get();
        assertTrue(AppStart.tap(page, "QQ"));
        ChoiceLoginModeNewActivity again = page;
        AppStart.await(again::isFinishing);
        assertEquals(202, shadowOf(again).getResultCode());
        assertEquals(uid, LoginManager.getInstance().getUserInfo().uid);
    }

    @Test
    public void weChatNeedsTheAgreementAndTheApp() {
        ActivityController<ChoiceLoginModeNewActivity> page = openLogin();
        // This click unticks the agreement openLogin ticked, so the first tap shows the consent
        // toast; the next click ticks it again.
        page.get().findViewById(AppResources.IdRes.checkbox_selector).performClick();
        assertTrue(AppStart.tap(page.get(), "微信"));
        assertEquals("同意隐私协议才可继续登录哦~", ShadowToast.getTextOfLatestToast());
        page.get().findViewById(AppResources.IdRes.checkbox_selector).performClick();
        assertTrue(AppStart.tap(page.get(), "微信"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void qqSignUpBoundByOneKeyTakesTheSimsPhone() throws Exception {
        LoginManagerTest.chooseOnRegisterScreen("六年级");
        String phone = "13800000036";
        // Carrier 2 with a masked number and the server's carrier code for this phone makes login
        // show the one-key page; the finally block sets the carrier back to unknown so other tests
        // get the normal login page.
        QuickLogin.getInstance().setCarrier(2, "138****0036", server.accounts.carrierCode(phone));
        try {
            // on a carrier network the login page is the one-key page; switching the account leads to the QQ button
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            LoginManager.getInstance().login(init, 7);
            Intent intent = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
            JiguangApproveNewActivity oneKey = Robolectric.buildActivity(JiguangApproveNewActivity.class, intent).setup().get();
            AppStart.await(() -> oneKey.findViewById(AppResources.IdRes.tv_phone_enter).isEnabled());
            assertTrue(AppStart.tap(oneKey, "切换账号"));
            ShadowActivity.IntentForResult choice = shadowOf(oneKey).getNextStartedActivityForResult();
            // Switching the account opens the choice login page for request 101, not as a plain
            // start.
            assertEquals(101, choice.requestCode);
            ChoiceLoginModeNewActivity page = Robolectric.buildActivity(ChoiceLoginModeNewActivity.class, choice.intent).setup().get();
            page.findViewById(AppResources.IdRes.checkbox_selector).performClick();
            assertTrue(AppStart.tap(page, "QQ"));
            ThirdPartyLoginActivity bind = bindPage(page);
            View agreement = bind.findViewById(AppResources.IdRes.checkbox_selector);
            // The bind page's agreement box is awaited until visible, then ticked before the
            // one-key bind.
            AppStart.await(() -> agreement.getVisibility() == View.VISIBLE);
            agreement.performClick();
            assertTrue(AppStart.tap(bind, "本机号码一键绑定"));
            finishedWith202(bind, page);
            // The bound phone is the SIM's number set up above, not one typed in.
            assertEquals(phone, LoginManager.getInstance().getUserInfo().phone);
            // a new account: it takes the sex and grade chosen before the sign-up
            AppStart.await(() -> server.accounts.byPhone(phone).grade == 16);
            assertEquals(1, server.accounts.byPhone(phone).sex);
        } finally {
            QuickLogin.getInstance().setCarrier(QuickLogin.OPERATOR_UNKNOWN, null, null);
        }
    }
}
