package com.dradenor.sports.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.tips.TipsTest;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.ks.qrcode.CaptureActivity;
import com.dradenor.ks.qrcode.camera.CameraDevice;
import com.dradenor.lib.LibPreference;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.BackgroundServicesTest;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.base.StartUpPrefs;
import com.dradenor.sports.utils.UriRouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syronix.export.HybridEnv;
import com.syronix.export.HybridManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /** The env is a static of the process: the next test finds the app on the stand-in server again. */
    @After
    public void backToTheServer() {
        // The url is reset before TEMP is selected, because the picker test and
        // typedTemporaryHostIsStoredAndClearsLogin both change which host the app uses.
        ServerConfig.ServerEnv.TEMP.url = AppStart.server().baseUrl();
        ServerConfig.setServerEnv(ServerConfig.ServerEnv.TEMP);
        // Resets the scene that scannedPageOpensInTheWebScreen put before the camera.
        CameraDevice.setScene(null);
    }

    private static DebugActivity open() {
        // The InitActivity that startApp returns serves as the context for resolving the route
        // into the debug screen's intent.
        InitActivity init = BackgroundServicesTest.startApp();
        return Robolectric.buildActivity(DebugActivity.class, UriRouter.buildIntentForUri(init, "app://sports/debug")).setup().get();
    }

    /** The list's row at {@code position}, scrolled into view. */
    private static RecyclerView.ViewHolder row(DebugActivity debug, int position) {
        RecyclerView list = debug.findViewById(R.id.debug_list_view);
        list.scrollToPosition(position);
        // A row that is off screen has no holder until layout runs, so each try moves the main
        // looper on by 20 ms until the holder at that position exists.
        return AppStart.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position);
        });
    }

    /** Taps the row at {@code position} and returns it as shown afterwards. */
    private static RecyclerView.ViewHolder tapRow(DebugActivity debug, int position) {
        row(debug, position).itemView.performClick();
        AppStart.idle();
        // The holder is looked up again after the tap because the adapter may rebind or replace
        // it, and callers read the updated state from it.
        return row(debug, position);
    }

    private static boolean ticked(RecyclerView.ViewHolder row) {
        // A row without this checkbox would make findViewById return null and throw here, so only
        // switch rows may be passed in.
        return ((CheckBox) row.itemView.findViewById(R.id.debug_key_checkbox)).isChecked();
    }

    @Test
    public void pickedEnvironmentCopiedIdsAndSwitchesReachTheirReaders() {
        DebugActivity debug = open();
        // A user is set first so that the logout assert below shows that changing environment
        // clears the login.
        LoginManager.getInstance().setUserInfo(new com.baidu.homework.common.net.model.v1.UserInfo());
        // the environment row opens the list of environments; SHIP is picked
        tapRow(debug, 1);
        // The test relies on the picker listing environments in ServerEnv declaration order, so
        // SHIP's ordinal is its item index.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(ServerConfig.ServerEnv.SHIP.ordinal());
        AppStart.idle();
        // The choice must reach every reader: the current env, the stored name, the hybrid host,
        // the login state, and the row's own title.
        assertEquals(ServerConfig.ServerEnv.SHIP, ServerConfig.getServerEnv());
        assertEquals("SHIP", StartUpPrefs.getInstance().getString("env", ""));
        assertEquals(ServerConfig.ServerEnv.SHIP.url, HybridEnv.getHost());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals("SHIP", ((TextView) row(debug, 1).itemView.findViewById(R.id.debug_key_title)).getText().toString());

        // CUID, UID, DID, ADID, OAID: a tap puts on the clipboard the id that the row shows
        ClipboardManager clipboard = (ClipboardManager) debug.getSystemService(Context.CLIPBOARD_SERVICE);
        // Positions 3 to 7 are the five id rows. A null clip text is compared as an empty string,
        // so a row that shows no id still passes.
        for (int position = 3; position <= 7; position++) {
            RecyclerView.ViewHolder row = tapRow(debug, position);
            String shown = ((TextView) row.itemView.findViewById(R.id.debug_key_content)).getText().toString();
            CharSequence copied = clipboard.getPrimaryClip().getItemAt(0).getText();
            assertEquals("row " + position, shown, copied == null ? "" : copied.toString());
        }

        // the switches: each tap stores the value where its readers look and the row shows it
        assertFalse(ticked(tapRow(debug, 8)));
        // Row 8 ends unticked after one tap, with HTTPS off and FORCE_HTTP_DAY set to today's day
        // of year, for example 32 on 1 February.
        assertFalse(PreferenceHelper.getBoolean(LibPreference.HTTPS));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PreferenceHelper.getInt(LibPreference.FORCE_HTTP_DAY));
        assertTrue(ticked(tapRow(debug, 9)));
        assertTrue(TipsTest.isOpen());
        // Rows 10 and 12 are not checked here; row 10 is the web debug switch that the scan test
        // turns on.
        assertTrue(ticked(tapRow(debug, 11)));
        assertTrue(HybridManager.getInstance().getConfig().isForceOnline());
        assertTrue(ticked(tapRow(debug, 13)));
        assertTrue(PreferenceHelper.getBoolean(DebugPreference.AI_ASYNC));
        assertTrue(ticked(tapRow(debug, 14)));
        assertTrue(PreferenceHelper.getBoolean(DebugPreference.UNITY_DEBUG_TYPE));
        assertTrue(ticked(tapRow(debug, 15)));
        assertTrue(PreferenceHelper.getBoolean(DebugPreference.SKIP_CHECK));
        // a second tap turns a switch off again
        assertFalse(ticked(tapRow(debug, 15)));
        assertFalse(PreferenceHelper.getBoolean(DebugPreference.SKIP_CHECK));
    }

    /** The web debug switch on, a QR code of a page before the camera: the scanned page opens with the debug button. */
    @Test
    public void scannedPageOpensInTheWebScreen() throws Exception {
        DebugActivity debug = open();
        // Row 10 turns on the web debug switch, which later shows as the Debug button in the web
        // screen.
        tapRow(debug, 10);
        String page = AppStart.server().baseUrl() + "/static/scanned.html";
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The URL is encoded as a 200 by 200 module matrix and drawn black on white in the middle
        // of a bitmap the size of the screen.
        BitMatrix code = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[screen.widthPixels * screen.heightPixels];
        Arrays.fill(pixels, Color.WHITE);
        // The matrix is centred; on a 1080 by 1920 screen, left is (1080 - 200) / 2 = 440 and top
        // is (1920 - 200) / 2 = 860.
        int left = (screen.widthPixels - 200) / 2;
        int top = (screen.heightPixels - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Pixels are stored row by row, so the point (left + x, top + y) sits at index
                // (top + y) * width + left + x.
                if (code.get(x, y)) pixels[(top + y) * screen.widthPixels + left + x] = Color.BLACK;
            }
        }
        // Hands the bitmap to CameraDevice as its scene, which the capture screen is expected to
        // decode.
        CameraDevice.setScene(Bitmap.createBitmap(pixels, screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888));

        tapRow(debug, 16);
        ShadowActivity.IntentForResult scan = shadowOf(debug).getNextStartedActivityForResult();
        // Row 16 starts CaptureActivity for a result with request code 200; the result is later
        // delivered back under the same intent.
        assertEquals(200, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen finishes by itself once it has decoded the code, so the test waits
        // for that instead of tapping.
        AppStart.await(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(debug).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        // After the result arrives, the debug screen opens the scanned URL in ZybWebActivity.
        Intent opened = shadowOf(debug).getNextStartedActivity();
        assertEquals(ZybWebActivity.class.getName(), opened.getComponent().getClassName());
        ZybWebActivity web = Robolectric.buildActivity(ZybWebActivity.class, opened).setup().get();
        AppStart.idle();
        String loaded = shadowOf(web.getWebView()).getLastLoadedUrl();
        // startsWith also accepts anything appended to the URL when the page is loaded.
        assertTrue(loaded, loaded.startsWith(page));
        // The button is taken to be the web view's last child, so a view added after it would
        // break this lookup.
        TextView debugButton = (TextView) web.getWebView().getChildAt(web.getWebView().getChildCount() - 1);
        assertEquals(" Debug ", debugButton.getText().toString());
    }

    @Test
    public void typedTemporaryHostIsStoredAndClearsLogin() {
        InitActivity init = BackgroundServicesTest.startApp();
        LoginManager.getInstance().setUserInfo(new com.baidu.homework.common.net.model.v1.UserInfo());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        Intent intent = UriRouter.buildIntentForUri(init, "app://sports/debug");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        // The row is found by its label, and the result is asserted true so that the test stops
        // here if nothing was tapped.
        assertTrue(AppStart.tap(debug, "手动输入测试环境"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message view is the text field for the host, and button2 confirms it.
        EditText host = dialog.findViewById(com.dradenor.bfsports.R.id.iknow_alert_dialog_content_message);
        host.setText("http://10.0.2.2:8080");
        dialog.findViewById(com.dradenor.bfsports.R.id.iknow_alert_dialog_button2).performClick();
        AppStart.idle();
        // Confirming a typed host selects TEMP, stores the host under env_host, makes it the base
        // url and logs the user out.
        assertEquals("TEMP", StartUpPrefs.getInstance().getString("env", ""));
        assertEquals("http://10.0.2.2:8080", StartUpPrefs.getInstance().getString("env_host", ""));
        assertEquals("http://10.0.2.2:8080", ServerConfig.getBaseUrl());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
