/*
 * Drives the phone-change screens under Robolectric against a StubServer started once for the
 * class. Helpers make server accounts over HTTP, enter text, tap views by their label, and poll
 * with AppStart.await until a condition returns true or non-null. Each test starts the app with
 * WebPages.startApp and uses its own phone numbers. The tests change server state directly between
 * steps, such as appeal status or the SIM's carrier, and pause and resume the index screen so that
 * it reloads.
 */
package com.baidu.homework.activity.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.res.R;
import com.baidu.homework.resources.AppResources;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.netease.nis.quicklogin.QuickLogin;

import org.json.JSONObject;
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

import java.net.URL;
import java.time.Duration;

import stubserver.StubServer;

/** The phone change screen's own rules and the appeal screen it leads to, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Shared by every test in the class; each test keeps to phone numbers of its own.
        server = AppStart.server();
    }

    private static JSONObject call(String pathAndQuery) throws Exception {
        // Reads the whole body as UTF-8 and parses it as one JSON object; a body that is not JSON
        // throws.
        return new JSONObject(new String(new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes(), "UTF-8"));
    }

    /** An account for phone (made by an SMS login on the server); with keep, the app holds its login. */
    private static void account(String phone, boolean keep) throws Exception {
        // Requesting a login code first makes the server record one, which lastCode reads on the
        // next line.
        call("/session/token/login/gettoken?scenario=1&phone=" + phone);
        // The session token is the zybuss field inside data.
        String token = call("/session/token/login?phone=" + phone + "&token=" + server.accounts.lastCode(phone))
                .getJSONObject("data").getString("zybuss");
        // With keep false the account only exists on the server, and the app's login is left as it
        // was.
        if (!keep) return;
        ZybussSession.getInstance().saveToken(token);
        LoginManager.getInstance().requestUserInfo(RuntimeEnvironment.getApplication(), null, null);
        // Blocks until the saved token has produced a user in LoginManager.
        AppStart.await(() -> LoginManager.getInstance().getUserInfo() != null);
    }

    /** Types a phone and taps "get code". */
    private static void askCode(Activity page, String phone) {
        ((EditText) page.findViewById(AppResources.IdRes.account)).setText(phone);
        // The assertion fails the test when the labelled view could not be tapped.
        assertTrue(AppStart.tap(page, "获取验证码"));
    }

    /** Asks a code for phone, enters the new code that reached it and confirms with the button that shows confirm. */
    private static void bind(Activity page, String phone, String confirm) {
        // Taken before the tap, so a code left over from earlier, such as from account(), is not
        // taken for the new one.
        String before = server.accounts.lastCode(phone);
        askCode(page, phone);
        String code = AppStart.await(() -> {
            String last = server.accounts.lastCode(phone);
            // Returning null keeps await polling until a different code appears.
            return last == null || last.equals(before) ? null : last;
        });
        ((EditText) page.findViewById(AppResources.IdRes.verifycode)).setText(code);
        assertTrue(AppStart.tap(page, confirm));
    }

    private static Intent started(Activity from, Class<?> screen) {
        return AppStart.await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Each poll takes one intent off the queue, so starts of other screens are skipped and
            // dropped.
            return next == null || !next.getComponent().getClassName().equals(screen.getName()) ? null : next;
        });
    }

    /** The dialog showing the masked phone, once it shows (the latest dialog may still be the waiting one). */
    private static Dialog registeredDialog(String phone) {
        return AppStart.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView masked = d != null && d.isShowing() ? d.findViewById(R.id.tv_maskPhoneNum) : null;
            // Matches only when the masked text equals this phone's mask, so a dialog for another
            // phone does not count.
            return masked != null && PassportAgreementHelper.maskPhoneNumber(phone).equals(masked.getText().toString()) ? d : null;
        });
    }

    /** The passed appeal's bind screen on a carrier network whose SIM holds sim; its one-key bind tapped with the agreement ticked. */
    private static ModifyPhoneActivity oneKeyBind(ModifyPhoneIndexActivity index, String sim) {
        // The SIM is masked as its first three and last four digits, e.g. 13800000092 becomes
        // 138****0092, with the server's carrier code for that number.
        QuickLogin.getInstance().setCarrier(2, sim.substring(0, 3) + "****" + sim.substring(7), server.accounts.carrierCode(sim));
        assertTrue(AppStart.tap(index, index.getString(com.dradenor.bfsports.R.string.passport_appeal_passed)));
        // Built from the intent the index screen started, so its extras carry over to the bind
        // screen.
        ModifyPhoneActivity page = Robolectric.buildActivity(ModifyPhoneActivity.class, started(index, ModifyPhoneActivity.class)).setup().get();
        View agreement = page.findViewById(AppResources.IdRes.checkbox_selector);
        // The checkbox is clicked only once it is visible.
        AppStart.await(() -> agreement.getVisibility() == View.VISIBLE);
        agreement.performClick();
        assertTrue(AppStart.tap(page, "本机号码一键绑定"));
        return page;
    }

    private static String appealText(Activity index) {
        return ((TextView) index.findViewById(AppResources.IdRes.appeal_btn)).getText().toString();
    }

    @Test
    public void theCurrentOrARegisteredPhoneIsOfferedForLoginNotBound() throws Exception {
        WebPages.startApp();
        // phone is logged in; other only exists on the server.
        String phone = "13800000071", other = "13800000072";
        account(other, false);
        account(phone, true);
        ModifyPhoneActivity page = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // Both the user's own phone and another account's phone bring up the registered-phone
        // dialog instead of a code.
        for (String taken : new String[] {phone, other}) {
            askCode(page, taken);
            Dialog dialog = registeredDialog(taken);
            // No code was sent to a phone that is already in use.
            assertNull(server.accounts.lastCode(taken));
            if (taken.equals(phone)) {
                // Only the first dialog is closed through its neutral button; the dialog for other
                // stays open for the tap below.
                Button close = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
                assertEquals(View.VISIBLE, close.getVisibility());
                close.performClick();
                AppStart.await(() -> !dialog.isShowing());
            }
        }
        // "bind this account": the login page, its answer coming back here
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(AppStart.tap(page, "绑定此账号"));
        // Waits for a start-for-result with request code 1201, skipping any other.
        ShadowActivity.IntentForResult login = AppStart.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            return next == null || next.requestCode != 1201 ? null : next;
        });
        assertEquals(ChoiceLoginModeNewActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1201, login.requestCode);
    }

    @Test
    public void unverifiedChangeLeadsToTheAppealScreenAndItsStates() throws Exception {
        WebPages.startApp();
        String phone = "13800000081", next = "13800000082";
        account(phone, true);
        // no identity check and no appeal: the server refuses the bind, the app opens the appeal screen
        ModifyPhoneActivity page = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        bind(page, next, "确认");
        Intent intent = started(page, ModifyPhoneIndexActivity.class);
        // The appeal screen must be started with CLEAR_TOP.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        ActivityController<ModifyPhoneIndexActivity> controller = Robolectric.buildActivity(ModifyPhoneIndexActivity.class, intent).setup();
        ModifyPhoneIndexActivity index = controller.get();
        // With no appeal on the server, the button shows the SMS appeal label.
        AppStart.await(() -> appealText(index).equals(index.getString(com.dradenor.bfsports.R.string.passport_appeal_for_sms)));

        // in review: no new appeal; the identity check first cancels it
        server.accounts.appeal(phone, 1000);
        // Pausing and resuming makes the screen read the new appeal state; status 1000 shows the
        // in-review label.
        controller.pause().resume();
        AppStart.await(() -> appealText(index).equals(index.getString(com.dradenor.bfsports.R.string.passport_appeal_review)));
        // The appeal button stays disabled while the appeal is in review.
        assertFalse(index.appealButton.isEnabled());
        assertTrue(AppStart.tap(index, "验证身份"));
        // Confirming the cancel of the appeal must then open the identity check.
        assertTrue(AppStart.tap(index, index.getString(com.dradenor.bfsports.R.string.passport_cancel_appeal_continue)));
        started(index, CheckIdentityActivity.class);

        // passed: the appeal leads to the bind screen, whose bind the server takes with the appeal's id
        server.accounts.appeal(phone, 1001);
        // Status 1001 shows the passed label after the reload.
        controller.pause().resume();
        String passed = index.getString(com.dradenor.bfsports.R.string.passport_appeal_passed);
        AppStart.await(() -> appealText(index).equals(passed));
        assertTrue(AppStart.tap(index, passed));
        ModifyPhoneActivity bindPage = Robolectric.buildActivity(ModifyPhoneActivity.class, started(index, ModifyPhoneActivity.class)).setup().get();
        // This screen's confirm button reads differently from the one on the first bind screen.
        bind(bindPage, next, "绑定");
        AppStart.await(bindPage::isFinishing);
        // A finished screen with RESULT_OK and the new phone on the user together show that the
        // bind went through.
        assertEquals(Activity.RESULT_OK, shadowOf(bindPage).getResultCode());
        assertEquals(next, LoginManager.getInstance().getUserInfo().phone);
    }

    @Test
    public void oneKeyBindTakesTheSimsPhoneUnlessAnotherAccountHoldsIt() throws Exception {
        WebPages.startApp();
        String phone = "13800000091", sim = "13800000092", taken = "13800000093";
        account(taken, false);
        account(phone, true);
        // Set before the index screen is built, so its first load already shows the passed appeal.
        server.accounts.appeal(phone, 1001);
        ModifyPhoneIndexActivity index = Robolectric.buildActivity(ModifyPhoneIndexActivity.class).setup().get();
        AppStart.await(() -> appealText(index).equals(index.getString(com.dradenor.bfsports.R.string.passport_appeal_passed)));
        try {
            ModifyPhoneActivity page = oneKeyBind(index, sim);
            AppStart.await(page::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals(sim, LoginManager.getInstance().getUserInfo().phone);
            // The SIM's number now belongs to the logged-in account on the server as well.
            assertEquals(LoginManager.getInstance().getUserInfo().uid, server.accounts.byPhone(sim).uid);
            // the SIM's phone has an account: the registered-phone dialog instead, the phone unchanged
            page = oneKeyBind(index, taken);
            // The taken number brings up the registered-phone dialog, the screen stays open and
            // the phone remains the SIM's.
            registeredDialog(taken);
            assertFalse(page.isFinishing());
            assertEquals(sim, LoginManager.getInstance().getUserInfo().phone);
        } finally {
            // Resets the carrier so later tests do not see a SIM, whatever the outcome.
            QuickLogin.getInstance().setCarrier(QuickLogin.OPERATOR_UNKNOWN, null, null);
        }
    }
}
