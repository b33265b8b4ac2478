/*
 * Tests the page actions of ZybWebActivity's HybridWebView as a loaded page would call them. Each
 * test opens a static page from the server, starts actions by name through WebPages.call and
 * checks the results. The checks cover the JSON reply, the activities started, result codes,
 * granted permissions and files on storage. call waits until the shadow web view has evaluated a
 * new script, then pulls the reply out of it with REPLY and unescapes it. openPage runs before
 * each test and resets the login, the page and the queue of started activities, so each test sees
 * only what its own actions did.
 */
package com.dradenor.sports.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.wxapi.WeChatApp;
import com.dradenor.jump.JumpShareActivity;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.my.MyTabTest;
import com.dradenor.sports.activity.share.CommonHybridShareActivity;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.syronix.action.plugin.CorePluginActionsTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The finder's page actions called as a page calls them, grouped by purpose: the user, the window, the device. */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {

    /**
     * Group 1 is the callback's second argument, a quoted JavaScript string. The greedy .*
     * stretches it to the last quote before ")}void", so quotes inside the reply do not cut it
     * short.
     */
    private static final Pattern REPLY = Pattern.compile("HybridCallback\\(\"[^\"]*\",(\".*\")\\)\\}void");

    /**
     * Both fields are set again for each test in openPage.
     */
    private ZybWebActivity activity;
    private HybridWebView page;

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void openPage() {
        WebPages.startApp();
        // The login state lives in a process-wide session: each test starts logged out.
        LoginManager.getInstance().clearLoginState(true);
        activity = WebPages.open(AppStart.server().baseUrl() + "/static/page.html");
        page = activity.getWebView();
        shadowOf(activity.getApplication()).clearNextStartedActivities(); // what the start screens opened
    }

    /** Calls the action and waits for the JSON that the page gets back. */
    private JSONObject call(String action, String params) throws Exception {
        // The last evaluated script before the call is kept, so that the wait below can tell a new
        // reply from an old one.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, action, params);
        String js = AppStart.await(() -> {
            String now = shadowOf(page).getLastEvaluatedJavascript();
            return now != null && !now.equals(before) ? now : null;
        });
        Matcher m = REPLY.matcher(js);
        assertTrue(js, m.find());
        // Wrapping the quoted group in brackets and parsing it as a JSONArray unescapes it. For
        // example, "{\"uid\":\"\"}" becomes the JSON text {"uid":""}, which is then parsed as an
        // object.
        return new JSONObject(new JSONArray("[" + m.group(1) + "]").getString(0));
    }

    /** The login screen the page's action opened (the clock moved on, so the start screen may have gone on to the index meanwhile). */
    private Intent loginScreen() {
        return AppStart.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // A request code of -1 marks a plain startActivity, which is skipped, so only a screen
            // opened for a result ends the wait.
            return started != null && started.requestCode != -1 ? started.intent : null;
        });
    }

    @Test
    public void userDataFollowsTheLogin() throws Exception {
        // While logged out, getuserinfo answers with an empty uid.
        assertEquals("", call("getuserinfo", "{}").getString("uid"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the app opens login at most once a second
        // loginForResult returns nothing at once; its answer reaches the page only after the login
        // screen returns.
        assertNull(WebPages.call(page, "loginForResult", "{\"fr\":\"page\"}"));
        shadowOf(activity).receiveResult(loginScreen(), Activity.RESULT_CANCELED, null);
        AppStart.idle();
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        // A cancelled login reaches the page as "result":false, escaped inside the callback's
        // string argument.
        assertTrue(reply, reply.contains("\\\"result\\\":false"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        WebPages.call(page, "login", "{\"fr\":\"page\"}");
        shadowOf(activity).receiveResult(loginScreen(), Activity.RESULT_OK, null);
        AppStart.idle();
        // A successful login through the plain login action reloads the page once instead of
        // answering it.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        MyTabTest.logIn(AppStart.server(), "13800000043", "Runner");
        String uid = call("getuserinfo", "{}").getString("uid");
        assertFalse(uid.isEmpty());
        // After a real login, the page sees the same uid that LoginManager holds.
        assertEquals(String.valueOf(LoginManager.getInstance().getUid()), uid);
        assertEquals("13900000043", call("appUserInfo", "{\"operCode\":1,\"operName\":\"phoneNumber\",\"paramsValue\":\"13900000043\"}").getString("paramsValue"));
        // The bound phone is given with its middle four digits masked: "13900000043" becomes
        // "139****0043".
        assertEquals("139****0043", call("getuserinfo", "{}").getString("bindPhone"));
        WebPages.call(page, "loginOut", "{}");
        // After loginOut, is_login reports false.
        assertFalse(call("is_login", "{}").getBoolean("isLogin"));
    }

    @Test
    public void windowActionsChangeLeaveAndCloseThePage() throws Exception {
        WebPages.call(page, "commonHideTitleBar", "{\"is_hide\":1}");
        assertFalse(activity.isTitleVisible());
        // A protocol string the app knows starts its screen and answers true; an unknown scheme
        // answers false.
        assertTrue(call("APPJumpProtocol", "{\"protocolString\":\"app://sports/index\"}").getBoolean("result"));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(call("APPJumpProtocol", "{\"protocolString\":\"nosuch://x\"}").getBoolean("result"));
        WebPages.call(page, "swapBack", "{\"enabled\":true}");
        assertTrue(activity.isSwapBackEnabled());
        String poster = AppStart.server().baseUrl() + "/static/poster.html";
        WebPages.call(page, "app_bfyd_report_share", "{\"shareURL\":\"" + poster + "\",\"medalId\":\"7\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonHybridShareActivity.class.getName(), share.getComponent().getClassName());
        // The share URL from the page is passed on unchanged as the "url" extra.
        assertEquals(poster, share.getStringExtra("url"));
        WebPages.call(page, "app_bfyd_sportShare", "{\"type\":1,\"topCount\":\"120\",\"data1\":{\"count\":\"120\"}}");
        assertEquals(JumpShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, call("liveOpenWxApplet", "{\"userName\":\"gh_live\"}").getInt("status"));
        WeChatApp.install();
        // WeChat is installed and a provider under its authority is registered to record launch
        // arguments. Setting args to null means only the next call's launch is seen.
        Robolectric.setupContentProvider(CorePluginActionsTest.WeChatLaunches.class, "com.tencent.mm.sdk.comm.provider");
        CorePluginActionsTest.WeChatLaunches.args = null;
        WebPages.call(page, "liveOpenWxApplet", "{\"userName\":\"gh_live\",\"path\":\"pages/live\"}");
        String launch = Arrays.toString(CorePluginActionsTest.WeChatLaunches.args);
        // The path the page gave has an appGuideInfo query appended before the launch.
        assertTrue(launch, launch.contains("gh_live") && launch.contains("pages/live?appGuideInfo="));
        WebPages.call(page, "app_bfyd_webDialogExit", "{}");
        // The dialog exit sets RESULT_OK on the activity and finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceAndPlanActionsAnswerThePage() throws Exception {
        String camera = "{\"permissions\":[\"" + Manifest.permission.CAMERA + "\"]}";
        // The result array reports 0 for the camera permission until it is granted and 1 after.
        assertEquals(0, call("app_zyb_getPermissions", camera).getJSONArray("result").getInt(0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, call("app_zyb_getPermissions", camera).getJSONArray("result").getInt(0));
        assertEquals(1, call("app_zyb_setPermissions", camera).getInt("result"));
        // setPermissions answers 1 and opens the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        WebPages.call(page, "app_bfyd_updateTrainLevel", "{\"level\":3}");
        // The level written by updateTrainLevel is the one getTrainLevel reads back.
        assertEquals(3, call("app_bfyd_getTrainLevel", "{}").getInt("level"));
        assertTrue(call("app_bfyd_statusBarHeight", "{}").getInt("height") > 0);
    }

    @Test
    public void pageFilesAreSavedAndFound() throws Exception {
        // The public Pictures directory is usable only with storage mounted and both storage
        // permissions granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // media_type 1 saves the base64 data as one image whose name starts with "downimg_".
        assertEquals(1, call("saleDownloadMedia", "{\"media_base64\":\"" + png + "\",\"media_type\":1}").getInt("result"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().startsWith("downimg_") && saved[0].length() > 0);
        String video = AppStart.server().baseUrl() + "/upload/rope.mp4";
        WebPages.call(page, "app_bfyd_downRopeVideo", "{\"localId\":\"rope1\",\"video_url\":\"" + video + "\"}");
        // With no cached copy for rope1, the action opens the remote video URL itself.
        assertEquals(video, shadowOf(activity).getNextStartedActivity().getDataString());
        // a cached video opens through the app's file provider (a file uri throws from Android 7 on)
        Files.write(new File(FileUtils.getDirectory(FileUtils.FileDirectory.CACHE), "rope2.mp4").toPath(), new byte[]{1});
        WebPages.call(page, "app_bfyd_downRopeVideo", "{\"localId\":\"rope2\",\"video_url\":\"" + video + "\"}");
        // A one-byte rope2.mp4 in the cache is enough to count as cached.
        assertEquals("content", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        File shot = new File(FileUtils.getDirectory(FileUtils.FileDirectory.CACHE), "shot1.jpg");
        Files.write(shot.toPath(), new byte[]{1});
        JSONObject local = call("zyb_getLocalFile", "{\"localId\":\"shot1\"}");
        assertEquals("zybfile://" + shot, local.getString("pic_url"));
        assertEquals("", local.getString("video_url"));
        // outside.jpg is written in the parent of the cache directory, which is where "../outside"
        // would resolve from the cache; the action answers an empty pic_url for it.
        Files.write(new File(shot.getParentFile().getParentFile(), "outside.jpg").toPath(), new byte[]{1});
        assertEquals("", call("zyb_getLocalFile", "{\"localId\":\"../outside\"}").getString("pic_url"));
    }
}
