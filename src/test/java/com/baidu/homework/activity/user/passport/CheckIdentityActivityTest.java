/*
 * Drives the identity check screen in Robolectric against the StubServer. An account is first made
 * by an SMS login on the server, and its token is saved so the app is logged in. The check screen
 * then asks for a code, which is read back from the server's account records and typed in. The
 * next step must start ModifyPhoneActivity for result with request code 1. Feeding RESULT_OK back
 * must start AccountActivity with FLAG_ACTIVITY_CLEAR_TOP, and that screen must show the phone
 * masked.
 */
package com.baidu.homework.activity.user.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.resources.AppResources;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.web.WebPages;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;

import stubserver.StubServer;

/** The identity check before a phone change, and the way back to the account screen once the phone is changed. */
@RunWith(RobolectricTestRunner.class)
public class CheckIdentityActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /**
     * Fetches a path under the server's base URL and parses the whole UTF-8 body as one JSON
     * object; a body that is not JSON throws and fails the test.
     */
    private static JSONObject call(String pathAndQuery) throws Exception {
        return new JSONObject(new String(new URL(server.baseUrl() + pathAndQuery).openStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void identityCheckedPhoneChangedBackToTheAccountScreen() throws Exception {
        WebPages.startApp();
        // an account with a phone, its token given to the app as its login keeps it
        String phone = "13800000041";
        // Asking for a code with scenario 1 makes the server record one for this phone; the next
        // call reads it back with lastCode and logs in with it to get the zybuss token.
        call("/session/token/login/gettoken?scenario=1&phone=" + phone);
        String token = call("/session/token/login?phone=" + phone + "&token=" + server.accounts.lastCode(phone))
                .getJSONObject("data").getString("zybuss");
        // Saving the token and then fetching user info is what makes LoginManager hold a login;
        // the await blocks until the user info has arrived, before any screen is built.
        ZybussSession.getInstance().saveToken(token);
        LoginManager.getInstance().requestUserInfo(RuntimeEnvironment.getApplication(), null, null);
        AppStart.await(() -> LoginManager.getInstance().getUserInfo() != null);

        Activity check = Robolectric.buildActivity(CheckIdentityActivity.class).setup().get();
        assertTrue(AppStart.tap(check, "获取验证码"));
        // Waits until the server has recorded a code sent by the check screen's request, then
        // types it into the code field.
        String code = AppStart.await(() -> server.accounts.lastCode(phone));
        ((EditText) check.findViewById(AppResources.IdRes.verify_code)).setText(code);
        assertTrue(AppStart.tap(check, "下一步"));
        // Accepts only a start-for-result with request code 1; anything else gives null, so await
        // keeps polling, and each poll consumes the entry it reads.
        Intent modify = AppStart.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(check).getNextStartedActivityForResult();
            return next == null || next.requestCode != 1 ? null : next.intent;
        });
        assertEquals(ModifyPhoneActivity.class.getName(), modify.getComponent().getClassName());

        // the phone change answers OK: the account screen, the screens above it cleared
        shadowOf(check).receiveResult(modify, Activity.RESULT_OK, null);
        // Polls started activities until one targets AccountActivity; other starts read along the
        // way are consumed and skipped.
        Intent account = AppStart.await(() -> {
            Intent next = shadowOf(check).getNextStartedActivity();
            return next == null || !next.getComponent().getClassName().equals(AccountActivity.class.getName()) ? null : next;
        });
        // CLEAR_TOP on the intent is what removes the screens stacked above the account screen
        // once the phone is changed.
        assertTrue((account.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building AccountActivity from that intent must show the phone in the same masked form
        // that PassportAgreementHelper.maskPhoneNumber gives.
        Activity shown = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        assertEquals(PassportAgreementHelper.maskPhoneNumber(phone),
                ((TextView) shown.findViewById(R.id.account_phone_tv)).getText().toString());
    }
}
