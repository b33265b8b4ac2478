/*
 * Drives the app's login flows end to end under Robolectric against a local StubServer, from the
 * launcher and LoginManager.login through the real login screens, tapping and typing as a user
 * would. Tests share the server, which AppStart starts once per JVM, and the ZybussSession and
 * LoginManager singletons, which freshProcess replaces by reflection before each test so every
 * test begins logged out, as a new process would. The helpers chain in order: startApp gets past
 * the start page, openLogin opens the choice screen, toCodePage has a code sent, and loginBySms
 * enters it and passes the 202 result back to the login page. Tests then check local login state,
 * the accounts the server recorded, and raw requests sent with the token.
 */
package com.baidu.homework.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.user.newpassport.JiguangApproveNewActivity;
import com.baidu.homework.activity.user.newpassport.UserPassportNewActivity;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.resources.AppResources;
import com.dradenor.bfsports.R;
import com.dradenor.approve.QuickLoginHelper;
import com.dradenor.approve.QuickLoginHelper_Impl;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.PrivacyDialogHelper;
import com.dradenor.router.RouterUtils;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.activity.register.RegisterSelectActivity;
import com.dradenor.sports.activity.web.UrlUtils;
import com.dradenor.sports.activity.web.actions.LoginOutWebAction;
import com.netease.nis.quicklogin.QuickLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Login jobs from LoginManager's entries through the login screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Intents are compared by class name, because Robolectric only records a started Intent; each
     * test builds the target activity itself from that intent.
     */
    private static final String CHOICE = ChoiceLoginModeNewActivity.class.getName();

    /**
     * Tests use different phone numbers, so the accounts and codes the server keeps for one test
     * do not mix with another's.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        // The server must be up and the host property set before any activity is built, because
        // the app reads that setting at start.
        server = AppStart.server();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher, past the consent dialog. */
    private static InitActivity startApp() {
        // The package manager's launch intent gives InitActivity the same intent a launcher tap
        // would.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // Running queued main-looper work first makes any consent dialog show before it is
        // checked.
        AppStart.idle();
        // the terms are asked once: a later start in this JVM finds them agreed
        if (PrivacyDialogHelper.isPrivacyPending()) AppStart.agreeConsent(init);
        // the next screen opens after the start page's least showing time
        AppStart.await(() -> {
            // Each polling round moves the looper clock on by 100 ms until the start page opens
            // something; getNextStartedActivity removes that start from the queue, so later waits
            // see only newer starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app()).getNextStartedActivity();
        });
        return init;
    }

    private static Intent nextStarted() {
        // Each call takes the oldest recorded start off the queue, and fails after AppStart's 30 s
        // limit if nothing starts.
        return AppStart.await(() -> shadowOf(app()).getNextStartedActivity());
    }

    /** LoginManager.login from a screen, a while after any earlier login (it debounces 1 s). */
    private static ChoiceLoginModeNewActivity openLogin(Activity from) {
        // Moving the clock 2 s lets a second login in the same test, as in the password test, get
        // past the 1 s debounce.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        LoginManager.getInstance().login(from, 7);
        Intent intent = nextStarted();
        assertEquals(CHOICE, intent.getComponent().getClassName());
        // setup runs create, start and resume, so the page's views exist before they are found by
        // id.
        return Robolectric.buildActivity(ChoiceLoginModeNewActivity.class, intent).setup().get();
    }

    /** Types the phone as a user does, one digit at a time, and ticks the agreement. */
    private static void typePhoneAndAgree(Activity page, String phone) {
        EditText input = page.findViewById(AppResources.IdRes.passport_phone_number_input_edit);
        // Appending one character per change fires the field's text watchers once for each digit,
        // as typing does, rather than once for the whole number.
        for (char c : phone.toCharArray()) input.getText().append(c);
        page.findViewById(AppResources.IdRes.checkbox_selector).performClick();
        AppStart.idle();
    }

    /** Phone page → "get code" → code page; answers the code page (the code was sent). */
    private static UserPassportNewActivity toCodePage(ChoiceLoginModeNewActivity page, String phone) {
        typePhoneAndAgree(page, phone);
        // tap answers false when no visible view shows the text, so the test fails here instead of
        // waiting for a code that was never asked for.
        assertTrue(AppStart.tap(page, "获取验证码"));
        Intent codeIntent = nextStarted();
        assertEquals(UserPassportNewActivity.class.getName(), codeIntent.getComponent().getClassName());
        UserPassportNewActivity codePage = Robolectric.buildActivity(UserPassportNewActivity.class, codeIntent).setup().get();
        // await treats null as not done, so this polls until the server has recorded a code for
        // this phone.
        AppStart.await(() -> server.accounts.lastCode(phone));
        return codePage;
    }

    private static void enterCode(Activity codePage, String code) {
        EditText input = codePage.findViewById(AppResources.IdRes.user_verifycode);
        // Unlike the phone number, the code goes in as a single change.
        input.setText(code);
        AppStart.idle();
    }

    /** The whole SMS login from a screen; answers the login page, finished with 202. */
    private static ChoiceLoginModeNewActivity loginBySms(Activity from, String phone) {
        ChoiceLoginModeNewActivity page = openLogin(from);
        UserPassportNewActivity codePage = toCodePage(page, phone);
        // The intent the login page started for result is needed to hand the code page's result
        // back to it.
        Intent codeIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        enterCode(codePage, server.accounts.lastCode(phone));
        // The code page finishes on its own once the server accepts the code, so the test polls
        // for that.
        AppStart.await(() -> codePage.isFinishing());
        assertEquals(202, shadowOf(codePage).getResultCode());
        // Robolectric does not pass results between activities built by hand, so the 202 result is
        // delivered here, and idle runs the login page's response to it.
        shadowOf(page).receiveResult(codeIntent, 202, null);
        AppStart.idle();
        return page;
    }

    /** The first-run register screen as a user fills it: a boy of the grade shown as {@code grade}. */
    public static void chooseOnRegisterScreen(String grade) {
        RegisterSelectActivity register = Robolectric.buildActivity(RegisterSelectActivity.class).setup().visible().get();
        // await repeats the tap until a view showing the grade text is visible and is tapped.
        AppStart.await(() -> AppStart.tap(register, grade));
        register.findViewById(R.id.sex_block_first).performClick();
        register.findViewById(R.id.rs_finish).performClick();
    }

    /** A raw request with a token, as another client would send it; answers the reply's errNo. */
    private static int errNoWithToken(String path, String token) throws Exception {
        // setDoOutput turns the request into a POST; the empty body and the ZYBUSS cookie carry
        // only the token, outside the app's own network code.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "ZYBUSS=" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The tests read errNo 0 as the token being accepted; after a logout they wait for 3.
        return new JSONObject(body).getInt("errNo");
    }

    /** What a new process of the app starts with: the login singletons built again from the stored state. */
    @Before
    public void newProcess() throws Exception {
        freshProcess();
        // logged out: the token's cached preferences outlive a test, the user info does not
        ZybussSession.getInstance().clearSession(false);
    }

    public static void freshProcess() throws Exception {
        // The static token is reset together with the two singletons below, so no request reuses
        // the one from the previous test.
        NetCallbacks.token = "";
        Constructor<ZybussSession> fresh = ZybussSession.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // The constructor is private, hence setAccessible; the new instance is built from stored
        // state, which is how the token survives a restart.
        setStatic(ZybussSession.class, "instance", fresh.newInstance());
        // With the field null, the next getInstance builds the manager again.
        setStatic(LoginManager.class, "sInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // A renamed field makes getDeclaredField throw, which fails every test in @Before.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void smsCodeLoginFromLoginManager() {
        InitActivity init = startApp();
        // The register choices are made before the sign-up so that the new account takes them.
        chooseOnRegisterScreen("六年级");
        ChoiceLoginModeNewActivity page = loginBySms(init, "13800000011");
        assertEquals(202, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertTrue(LoginManager.getInstance().isLogin());
        UserInfo user = LoginManager.getInstance().getUserInfo();
        assertTrue(user.uid > 0);
        assertEquals("13800000011", user.phone);
        // the new account takes the sex and grade chosen before the sign-up
        AppStart.await(() -> server.accounts.byPhone("13800000011").grade == 16);
        assertEquals(1, server.accounts.byPhone("13800000011").sex);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        InitActivity init = startApp();
        ChoiceLoginModeNewActivity page = openLogin(init);
        UserPassportNewActivity codePage = toCodePage(page, "13800000012");
        String code = server.accounts.lastCode("13800000012");
        // The wrong code always differs from the sent one: "0000" is used unless that was sent, in
        // which case "1111" is.
        String wrong = code.equals("0000") ? "1111" : "0000";
        enterCode(codePage, wrong);
        EditText input = codePage.findViewById(AppResources.IdRes.user_verifycode);
        // A refused code empties the field, which shows that the server's answer has been handled.
        AppStart.await(() -> input.getText().length() == 0);
        assertFalse(codePage.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        // The sent code is still the latest, so the refusal did not cause a new code to be sent.
        assertEquals(code, server.accounts.lastCode("13800000012"));
    }

    @Test
    public void tokenIsKeptForAFreshStart() throws Exception {
        InitActivity init = startApp();
        loginBySms(init, "13800000013");
        String token = ZybussSession.getInstance().getToken();
        assertFalse(token.isEmpty());
        // a fresh start: the session and the login manager are built again from what was stored
        freshProcess();
        assertEquals(token, ZybussSession.getInstance().getToken());
        // For an input of "p" the result begins "p?token=" followed by the token and "&", so the
        // token is the first app parameter.
        assertTrue(UrlUtils.appendAppParams("p").startsWith("p?token=" + token + "&"));
        assertTrue(LoginManager.getInstance().isLogin());
        AtomicReference<UserInfo> got = new AtomicReference<>();
        LoginManager.getInstance().requestUserInfo(init, new NetCallbacks.ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                got.set(info);
            }
        }, null);
        // await polls until the listener has set the reply.
        assertEquals("13800000013", AppStart.await(got::get).phone);
    }

    @Test
    public void passwordLoginAfterSettingAForgottenPassword() {
        InitActivity init = startApp();
        loginBySms(init, "13800000014"); // the account exists
        // This second login comes 2 s after the first, so the debounce does not drop it.
        ChoiceLoginModeNewActivity page = openLogin(init);
        // Switches the page to password login before the phone is typed.
        page.findViewById(AppResources.IdRes.sll_password).performClick();
        typePhoneAndAgree(page, "13800000014");
        assertTrue(AppStart.tap(page, "忘记密码"));
        Intent forgot = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, forgot).setup().get();
        modify.findViewById(AppResources.IdRes.change_verifycode).performClick();
        String code = AppStart.await(() -> server.accounts.lastCode("13800000014"));
        ((EditText) modify.findViewById(AppResources.IdRes.verifycode)).setText(code);
        ((EditText) modify.findViewById(AppResources.IdRes.edit_pass)).setText("abc12345");
        modify.findViewById(AppResources.IdRes.modify_confirm).performClick();
        AppStart.await(() -> modify.isFinishing());
        Intent back = shadowOf(modify).getResultIntent();
        assertEquals("abc12345", back.getStringExtra("OUTPUT_PASSWORD"));
        // RESULT_OK with the new password in OUTPUT_PASSWORD makes the page log in with it and
        // finish with 202.
        shadowOf(page).receiveResult(forgot, Activity.RESULT_OK, back);
        AppStart.await(() -> page.isFinishing());
        assertEquals(202, shadowOf(page).getResultCode());
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("13800000014", LoginManager.getInstance().getUserInfo().phone);
    }

    @Test
    public void logoutClearsLoginAndServerDropsToken() throws Exception {
        InitActivity init = startApp();
        loginBySms(init, "13800000015");
        String token = ZybussSession.getInstance().getToken();
        // Before logout the server accepts the token.
        assertEquals(0, errNoWithToken("/session/user/info", token));
        // The web action is run directly, with empty parameters and no callback.
        new LoginOutWebAction().onAction(init, new JSONObject(), null);
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals("", ZybussSession.getInstance().getToken());
        // The server-side logout is asynchronous, so the check is polled; checked exceptions are
        // wrapped because a Supplier cannot throw them.
        AppStart.await(() -> {
            try {
                return errNoWithToken("/session/user/info", token) == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void loginExpiredClearsStateAndReopensLogin() throws Exception {
        InitActivity init = startApp();
        loginBySms(init, "13800000016");
        // the token is dropped on the server (the account logged out elsewhere)
        assertEquals(0, errNoWithToken("/session/logout", ZybussSession.getInstance().getToken()));
        // The clock moves past the 1 s debounce so that the login screen the expiry opens is not
        // suppressed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        AtomicReference<NetError> error = new AtomicReference<>();
        LoginManager.getInstance().requestUserInfo(init, null, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                error.set(e);
            }
        });
        assertEquals(3, AppStart.await(error::get).getErrorCode().getCode());
        assertFalse(LoginManager.getInstance().isLogin());
        // The expired reply also opens the login choice screen.
        assertEquals(CHOICE, nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginExpiredWithNoScreenStillClearsState() throws Exception {
        InitActivity init = startApp();
        chooseOnRegisterScreen("六年级");
        loginBySms(init, "13800000017");
        // the new account's profile update and the user info it refreshes have come back
        AppStart.await(() -> LoginManager.getInstance().getUserInfo().grade == 16);
        assertEquals(0, errNoWithToken("/session/logout", ZybussSession.getInstance().getToken()));
        // a process with no screen of the app (started in the background)
        AppCore.setCurrentActivity(null);
        AtomicReference<NetError> error = new AtomicReference<>();
        // The application context stands in for a screen here.
        LoginManager.getInstance().requestUserInfo(app(), null, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                error.set(e);
            }
        });
        assertEquals(3, AppStart.await(error::get).getErrorCode().getCode());
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(LoginManager.getInstance().getUserInfo());
    }

    @Test
    public void oneKeyUnavailableFallsBackToPhoneLogin() {
        InitActivity init = startApp();
        assertTrue(RouterUtils.getService(QuickLoginHelper.class) instanceof QuickLoginHelper_Impl);
        // With no carrier set, one-key login is not offered, so login falls back to the phone
        // page.
        assertFalse(LoginManager.getInstance().shouldUseApprove(init));
        assertEquals(CHOICE, openLogin(init).getClass().getName());
    }

    @Test
    public void oneKeyLoginTakesTheCarrierCodeToTheServer() {
        InitActivity init = startApp();
        String phone = "13800000061";
        // The masked number and the server's carrier code for this phone set up one-key login; the
        // finally block puts back an unknown carrier for the tests that follow.
        QuickLogin.getInstance().setCarrier(2, "138****0061", server.accounts.carrierCode(phone));
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            LoginManager.getInstance().login(init, 7);
            Intent intent = nextStarted();
            assertEquals(JiguangApproveNewActivity.class.getName(), intent.getComponent().getClassName());
            JiguangApproveNewActivity page = Robolectric.buildActivity(JiguangApproveNewActivity.class, intent).setup().get();
            // The enter button becomes enabled once the carrier number has been fetched, so the
            // test waits for that.
            AppStart.await(() -> page.findViewById(AppResources.IdRes.tv_phone_enter).isEnabled());
            // The masked number "138****0061" is shown with spaces around the masked part.
            assertEquals("138 **** 0061",
                    ((TextView) page.findViewById(AppResources.IdRes.passport_phone_number_input_text)).getText().toString());
            page.findViewById(AppResources.IdRes.checkbox_selector).performClick();
            // The agreement box is ticked before the tap on enter.
            page.findViewById(AppResources.IdRes.tv_phone_enter).performClick();
            AppStart.await(page::isFinishing);
            assertEquals(202, shadowOf(page).getResultCode());
            assertEquals(phone, LoginManager.getInstance().getUserInfo().phone);
        } finally {
            // Tests later in this JVM would otherwise see a carrier, and shouldUseApprove would
            // answer true.
            QuickLogin.getInstance().setCarrier(QuickLogin.OPERATOR_UNKNOWN, null, null);
        }
    }
}
