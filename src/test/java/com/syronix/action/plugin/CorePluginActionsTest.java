/*
 * Drives the page's HYCore bridge actions the way page script calls them, through WebPages.call,
 * and checks the JSON each action sends back. Every test opens a fresh page in openPage, logged
 * out, against the local server that server starts once for the class. call takes a snapshot of
 * the last JavaScript evaluated on the page, fires the action, and answer waits until newer script
 * appears, then pulls the reply object out of its HybridCallback invocation. Tests that need a
 * user step before the reply (a dialog tap, the login screen, the camera) take the snapshot
 * themselves and call answer after acting. WeChatLaunches is a content provider registered under
 * WeChat's authority that keeps the arguments of a mini-program launch query.
 */
package com.syronix.action.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.wxapi.WeChatApp;
import com.dradenor.ks.qrcode.camera.CameraDevice;
import com.dradenor.sports.activity.my.MyTabTest;
import com.dradenor.sports.common.photo.SystemCameraActivity;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HYCore plugin actions called as a page calls them (HybridBridge.call), grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
public class CorePluginActionsTest {

    /**
     * Matches a HybridCallback("id","...") invocation followed by "}void" and captures its second
     * argument with its quotes, so group 1 is a JSON string literal holding the escaped reply; the
     * greedy .* runs to the last quote before ")}void".
     */
    private static final Pattern REPLY = Pattern.compile("HybridCallback\\(\"[^\"]*\",(\".*\")\\)\\}void");

    /**
     * The activity, its web view and the page URL are replaced in openPage before each test; tests
     * that reopen the page reassign page.
     */
    private ZybWebActivity activity;
    private HybridWebView page;
    private String url;

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void openPage() {
        WebPages.startApp();
        // The login state lives in a process-wide session: each test starts logged out.
        LoginManager.getInstance().clearLoginState(true);
        // Kept without a query so that tests can check what the app appends, such as "?token=".
        url = AppStart.server().baseUrl() + "/static/page.html";
        activity = WebPages.open(url);
        page = activity.getWebView();
    }

    /** Calls HYCore.&lt;name&gt; and waits for the JSON the page gets back. */
    private JSONObject call(String name, String params) throws Exception {
        // Taken before the call so that answer can tell the reply apart from script the page had
        // already been given.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore." + name, params);
        return answer(before);
    }

    /** The JSON the page gets back after the JavaScript it last got was {@code before}. */
    private JSONObject answer(String before) throws Exception {
        // The supplier yields null while the last evaluated script is still the snapshot, so await
        // returns the first newer script.
        String js = AppStart.await(() -> {
            String now = shadowOf(page).getLastEvaluatedJavascript();
            return now != null && !now.equals(before) ? now : null;
        });
        Matcher m = REPLY.matcher(js);
        // The script is used as the failure message, so a reply in another shape shows what
        // actually arrived.
        assertTrue(js, m.find());
        // Wrapping the literal in [ ] lets JSONArray unescape it: "{\"status\":1}" becomes the
        // element {"status":1}, whose text is then parsed as the reply object.
        return new JSONObject(new JSONArray("[" + m.group(1) + "]").getString(0));
    }

    @Test
    public void storedDataIsReadBackAndRemovedInEachTier() throws Exception {
        call("storage", "{\"saveKey\":\"m\",\"saveType\":\"1\",\"saveData\":\"in memory\"}");
        call("storage", "{\"saveKey\":\"d\",\"saveType\":\"2\",\"saveData\":\"on disk\"}");
        // saveType 1 keeps the value in memory and 2 on disk, as the two saved values show.
        assertEquals("in memory", call("getStorage", "{\"saveKey\":\"m\",\"saveType\":\"1\"}").getString("data"));
        // Without a saveType the memory key is not found (status 1), while the disk key is, so the
        // default read goes to the disk tier.
        assertEquals(1, call("getStorage", "{\"saveKey\":\"m\"}").getInt("status"));
        JSONObject disk = call("getStorage", "{\"saveKey\":\"d\"}");
        assertEquals("on disk", disk.getString("data"));
        assertEquals(0, disk.getInt("status"));
        // Removing with no saveType clears the disk entry, which then reads back as not found.
        call("removeStorage", "{\"saveKey\":\"d\"}");
        assertEquals(1, call("getStorage", "{\"saveKey\":\"d\"}").getInt("status"));
    }

    @Test
    public void permissionsAreCheckedAndAskedFor() throws Exception {
        // Before the grant the camera check answers -1; after it, 0.
        assertEquals(-1, call("checkCameraPermission", "{}").getInt("permission"));
        // The apply action answers 0 at once, and the request it makes shows up on the activity as
        // RECORD_AUDIO.
        assertEquals(0, call("applyRecordAudioPermission", "{}").getInt("permission"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, call("checkCameraPermission", "{}").getInt("permission"));
    }

    @Test
    public void deviceAndAppDataAnswerThePage() throws Exception {
        JSONObject common = call("commonData", "{}");
        assertEquals("android", common.getString("os"));
        assertEquals("com.dradenor.bfsports", common.getString("pkgname"));
        assertTrue(common.toString(), common.getLong("devt") > 0);
        assertTrue(call("netStatus", "{}").getInt("status") > 1);
        // The app's own bfsports scheme resolves to an installed app (1); a scheme nothing handles
        // gives 0.
        assertEquals(1, call("isAppInstalled", "{\"url\":\"bfsports://sports.example/x\"}").getInt("isInstalled"));
        assertEquals(0, call("isAppInstalled", "{\"url\":\"nosuchapp://x\"}").getInt("isInstalled"));
        assertTrue(call("getUrl", "{}").getString("url").startsWith(url + "?token="));
        assertEquals(1, call("canIUse", "{\"schema\":\"toast\"}").getInt("state"));
        assertEquals(0, call("canIUse", "{\"schema\":\"no_such_action\"}").getInt("state"));
        // With notifications on, the check answers 1; once they are turned off in the shadow it
        // answers 2.
        assertEquals(1, call("checkPushPermission", "{}").getInt("permission"));
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(2, call("checkPushPermission", "{}").getInt("permission"));
        assertEquals(0, call("applyPushPermission", "{}").getInt("permission"));
        // The settings screen may open after the reply has come, so the test polls for it.
        AppStart.await(() -> {
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // Each poll takes the next started activity, so other intents are passed over until
            // the notification settings intent comes.
            return next == null ? null : Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(next.getAction()) ? true : null;
        });
    }

    @Test
    public void toastAndDialogAnswerThePage() throws Exception {
        assertTrue(call("showToast", "{\"content\":\"saved\",\"position\":1}").getBoolean("isSuc"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // Taken by hand because the dialog's reply only comes after the tap on "Yes".
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore.showDialog", "{\"title\":\"Quit?\",\"negativeText\":\"No\",\"positiveText\":\"Yes\"}");
        assertTrue(AppStart.tap(activity, "Yes"));
        // The positive button answers res "2".
        assertEquals("2", answer(before).getString("res"));
    }

    @Test
    public void pageActionsChangeTheScreenAndOpenOthers() throws Exception {
        // hideNavBar 1 hides the title bar while still setting its text.
        call("windowConfig", "{\"title\":\"Plan\",\"hideNavBar\":1}");
        assertEquals("Plan", activity.getTitleText());
        assertTrue(!activity.isTitleVisible());
        call("copyToClipboard", "{\"content\":\"code 42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a confirmation toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        call("dial", "{\"phone\":\"+8610\"}");
        assertEquals("tel:+8610", shadowOf(activity).getNextStartedActivity().getDataString());
        call("openBrowser", "{\"url\":\"https://example.org/\"}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        call("showImgBrowser", "{\"imgUrl\":[\"a.jpg\",\"b.jpg\"],\"index\":1}");
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("MorePhotoShowActivity"));
        // Before WeChat is installed the applet launch fails with errNo 1.
        assertEquals(1, call("openWxApplet", "{\"userName\":\"gh_plan\"}").getInt("errNo"));
        WeChatApp.install();
        // The provider receives the SDK's launch query, so its arguments show what was sent.
        Robolectric.setupContentProvider(WeChatLaunches.class, "com.tencent.mm.sdk.comm.provider");
        // args is static and outlives each launch, so it is cleared to keep an earlier launch from
        // passing the check.
        WeChatLaunches.args = null;
        assertEquals(0, call("openWxApplet", "{\"userName\":\"gh_plan\",\"path\":\"pages/plan\"}").getInt("errNo"));
        String[] launch = WeChatLaunches.args;
        assertTrue(Arrays.toString(launch), launch != null && Arrays.asList(launch).containsAll(Arrays.asList("gh_plan", "pages/plan")));
        // the page's app link to a mini program: the path keeps its own encoded query
        WeChatLaunches.args = null;
        // The app link carries the mini-program path percent-encoded; the launch must get it
        // decoded once, with its own query "a=1&b=2" kept whole.
        page.dispatchAction("APPJumpProtocol", "{\"protocolString\":\"app://sports/wxapplet?userName=gh_plan&path=pages%2Fplan%3Fa%3D1%26b%3D2\"}", "c2");
        // The app link's launch may run later, so the test polls until args is set.
        launch = AppStart.await(() -> WeChatLaunches.args);
        assertTrue(Arrays.toString(launch), Arrays.asList(launch).contains("pages/plan?a=1&b=2"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the share image goes to shared storage
        // Installing a package named for QQ gives share an app to send to with directChannel 0.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        JSONObject shared = call("share", "{\"directChannel\":0,\"title\":\"Plan\",\"url\":\"https://share.example/p\"}");
        assertEquals(1, shared.getInt("result"));
        assertEquals(0, shared.getInt("shareType"));
        // The intent to QQ can come after the reply and among other started activities, so the
        // test polls until one targets that package.
        Intent toQq = AppStart.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && qq.packageName.equals(next.getPackage()) ? next : null;
        });
        assertEquals("Plan", toQq.getStringExtra("title"));
        call("exit", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAnswersWhenTheLoginScreenReturns() throws Exception {
        assertEquals(0, call("isLogin", "{}").getInt("isLogin"));
        // Without the two seconds, a login opened less than a second after the app started would
        // not open the screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the app opens login at most once a second
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore.login", "{\"fr\":\"page\"}");
        // the clock moved on, so the start screen may have gone on to the index meanwhile
        Intent login = AppStart.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // startActivity calls are recorded with request code -1, so this keeps only a screen
            // started for a result.
            return started != null && started.requestCode != -1 ? started.intent : null;
        });
        // Until the login screen returns, the page gets no reply.
        assertEquals(before, shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        AppStart.idle();
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        // The reply JSON sits inside a string literal in the script, so its quotes appear escaped.
        assertTrue(reply, reply.contains("\\\"isLogin\\\":0"));
    }

    @Test
    public void pagesCarryTheSessionTokenOnlyWhileLoggedIn() throws Exception {
        // Logging in before the page is reopened makes the new page's URL and commonData carry the
        // session token.
        MyTabTest.logIn(AppStart.server(), "13800000044", "Token");
        String token = ZybussSession.getInstance().getToken();
        page = WebPages.open(url).getWebView();
        assertTrue(page.getUrl(), page.getUrl().startsWith(url + "?token=" + token + "&"));
        assertEquals(token, call("commonData", "{}").getString("token"));
        LoginManager.getInstance().clearLoginState(true);
        page = WebPages.open(url).getWebView();
        // After logout the token parameter stays in the URL but is empty.
        assertTrue(page.getUrl(), page.getUrl().startsWith(url + "?token=&"));
        assertEquals("", call("commonData", "{}").getString("token"));
    }

    @Test
    public void httpRequestGoesToTheServerAndAnswersItsReply() throws Exception {
        // A relative URL goes to the test server, which records the report's params.
        JSONObject reply = call("httpRequest", "{\"url\":\"/pluto/app/updatereport\",\"type\":\"post\",\"params\":{\"from\":\"page\"}}");
        assertEquals(0, reply.getInt("errCode"));
        assertEquals(0, reply.getJSONObject("data").getInt("errNo"));
        assertEquals("page", AppStart.server().services.updateReports().get(0).get("from"));
        // Port 1 on the loopback address refuses the request, which answers errCode -1.
        assertEquals(-1, call("httpRequest", "{\"url\":\"http://127.0.0.1:1/\"}").getInt("errCode"));
    }

    @Test
    public void pageImagesAreSavedAndTaken() throws Exception {
        // A base64 data image is saved (result 1); a bare relative image URL gives result 0.
        assertEquals(1, call("downloader", "{\"type\":1,\"base64\":\"data:image/png;base64,iVBORw0KGgo=\"}").getInt("result"));
        assertEquals(0, call("downloader", "{\"type\":0,\"url\":\"x.jpg\"}").getInt("result"));
        // Logged in before the photo is taken; its pid must then show up among the server's
        // uploads.
        MyTabTest.logIn(AppStart.server(), "13800000042", "Photo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bitmap scene = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.GREEN);
        // The camera returns this 40x30 green scene, so the reply's width is 40.
        CameraDevice.setScene(scene);
        // the picker's cancel row answers the page with nothing taken
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore.fetchImg", "{}");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The last row of the picker's list is its cancel row.
        shadowOf(picker).clickOnItem(picker.getListView().getCount() - 1);
        assertEquals(1, answer(before).getInt("status"));
        before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore.fetchImg", "{}");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera screen is built from the intent the page started, and its result is handed
        // back to the page's activity as the returning screen would hand it.
        Activity shot = Robolectric.buildActivity(SystemCameraActivity.class, camera.intent).setup().get();
        shadowOf(activity).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        JSONObject taken = answer(before);
        assertEquals(0, taken.getInt("status"));
        assertEquals(40, taken.getInt("width"));
        assertTrue(AppStart.server().sports.uploads.containsKey(taken.getString("pid")));
    }

    @Test
    public void audioPlaysFromItsUrl() throws Exception {
        String clip = AppStart.server().baseUrl() + "/static/clip.mp3";
        // The registered media info gives the clip a 90000 duration; a URL with no media info
        // answers code -1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(90000, 0));
        assertEquals(90000, call("audioDisplay", "{\"url\":\"" + clip + "\",\"playStatus\":1}").getInt("duration"));
        assertEquals(-1, call("audioDisplay", "{\"url\":\"" + clip + "x\",\"playStatus\":1}").getInt("code"));
    }

    /** WeChat's provider, which the SDK asks to launch a mini program: keeps the launch's arguments. */
    public static class WeChatLaunches extends ContentProvider {
        /**
         * Static so that the test can read what the provider Robolectric created got, without
         * holding that instance; null until a launch query comes.
         */
        public static String[] args;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only queries whose path ends in launchWXMiniprogram are recorded; every query gets a
            // null cursor.
            if (uri.getPath().endsWith("launchWXMiniprogram")) args = selectionArgs;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
