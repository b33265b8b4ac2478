package com.syronix.action.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HYCore plugin actions called as a page calls them (HybridBridge.call), grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
public class CorePluginActionsTest {

    private static final Pattern REPLY = Pattern.compile("HybridCallback\\(\"[^\"]*\",(\".*\")\\)\\}void");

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
        url = AppStart.server().baseUrl() + "/static/page.html";
        activity = WebPages.open(url);
        page = activity.getWebView();
    }

    /** Calls HYCore.&lt;name&gt; and waits for the JSON the page gets back. */
    private JSONObject call(String name, String params) throws Exception {
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore." + name, params);
        String js = AppStart.await(() -> {
            String now = shadowOf(page).getLastEvaluatedJavascript();
            return now != null && !now.equals(before) ? now : null;
        });
        Matcher m = REPLY.matcher(js);
        assertTrue(js, m.find());
        return new JSONObject(new JSONArray("[" + m.group(1) + "]").getString(0));
    }

    @Test
    public void storedDataIsReadBackAndRemovedInEachTier() throws Exception {
        call("storage", "{\"saveKey\":\"m\",\"saveType\":\"1\",\"saveData\":\"in memory\"}");
        call("storage", "{\"saveKey\":\"d\",\"saveType\":\"2\",\"saveData\":\"on disk\"}");
        assertEquals("in memory", call("getStorage", "{\"saveKey\":\"m\",\"saveType\":\"1\"}").getString("data"));
        assertEquals(1, call("getStorage", "{\"saveKey\":\"m\"}").getInt("status"));
        JSONObject disk = call("getStorage", "{\"saveKey\":\"d\"}");
        assertEquals("on disk", disk.getString("data"));
        assertEquals(0, disk.getInt("status"));
        call("removeStorage", "{\"saveKey\":\"d\"}");
        assertEquals(1, call("getStorage", "{\"saveKey\":\"d\"}").getInt("status"));
    }

    @Test
    public void permissionsAreCheckedAndAskedFor() throws Exception {
        assertEquals(-1, call("checkCameraPermission", "{}").getInt("permission"));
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
        assertEquals(1, call("isAppInstalled", "{\"url\":\"bfsports://sports.example/x\"}").getInt("isInstalled"));
        assertEquals(0, call("isAppInstalled", "{\"url\":\"nosuchapp://x\"}").getInt("isInstalled"));
        assertTrue(call("getUrl", "{}").getString("url").startsWith(url + "?token="));
    }

    @Test
    public void pageActionsChangeTheScreenAndOpenOthers() throws Exception {
        call("windowConfig", "{\"title\":\"Plan\",\"hideNavBar\":1}");
        assertEquals("Plan", activity.getTitleText());
        assertTrue(!activity.isTitleVisible());
        call("copyToClipboard", "{\"content\":\"code 42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        call("dial", "{\"phone\":\"+8610\"}");
        assertEquals("tel:+8610", shadowOf(activity).getNextStartedActivity().getDataString());
        call("openBrowser", "{\"url\":\"https://example.org/\"}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        call("showImgBrowser", "{\"imgUrl\":[\"a.jpg\",\"b.jpg\"],\"index\":1}");
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("MorePhotoShowActivity"));
        call("exit", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAnswersWhenTheLoginScreenReturns() throws Exception {
        assertEquals(0, call("isLogin", "{}").getInt("isLogin"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the app opens login at most once a second
        String before = shadowOf(page).getLastEvaluatedJavascript();
        WebPages.call(page, "HYCore.login", "{\"fr\":\"page\"}");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(before, shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        AppStart.idle();
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\\\"isLogin\\\":0"));
    }

    @Test
    public void httpRequestGoesToTheServerAndAnswersItsReply() throws Exception {
        JSONObject reply = call("httpRequest", "{\"url\":\"/pluto/app/updatereport\",\"type\":\"post\",\"params\":{\"from\":\"page\"}}");
        assertEquals(0, reply.getInt("errCode"));
        assertEquals(0, reply.getJSONObject("data").getInt("errNo"));
        assertEquals("page", AppStart.server().services.updateReports().get(0).get("from"));
        assertEquals(-1, call("httpRequest", "{\"url\":\"http://127.0.0.1:1/\"}").getInt("errCode"));
    }

    @Test
    public void downloaderSavesAPageImage() throws Exception {
        assertEquals(1, call("downloader", "{\"type\":1,\"base64\":\"data:image/png;base64,iVBORw0KGgo=\"}").getInt("result"));
        assertEquals(0, call("downloader", "{\"type\":0,\"url\":\"x.jpg\"}").getInt("result"));
    }
}
