package com.dradenor.sports.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.my.MyTabTest;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The finder's page actions called as a page calls them, grouped by purpose: the user, the window, the device. */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {

    private static final Pattern REPLY = Pattern.compile("HybridCallback\\(\"[^\"]*\",(\".*\")\\)\\}void");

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
    }

    /** Calls the action and reads the JSON that the page gets back at once. */
    private JSONObject call(String action, String params) throws Exception {
        String js = WebPages.call(page, action, params);
        assertNotNull(action + " did not answer", js);
        Matcher m = REPLY.matcher(js);
        assertTrue(js, m.find());
        return new JSONObject(new JSONArray("[" + m.group(1) + "]").getString(0));
    }

    @Test
    public void userDataFollowsTheLogin() throws Exception {
        assertEquals("", call("getuserinfo", "{}").getString("uid"));
        MyTabTest.logIn(AppStart.server(), "13800000043", "Runner");
        String uid = call("getuserinfo", "{}").getString("uid");
        assertFalse(uid.isEmpty());
        assertEquals(String.valueOf(LoginManager.getInstance().getUid()), uid);
        assertEquals("13900000043", call("appUserInfo", "{\"operCode\":1,\"operName\":\"phoneNumber\",\"paramsValue\":\"13900000043\"}").getString("paramsValue"));
        assertEquals("139****0043", call("getuserinfo", "{}").getString("bindPhone"));
        WebPages.call(page, "loginOut", "{}");
        assertFalse(call("is_login", "{}").getBoolean("isLogin"));
    }

    @Test
    public void windowActionsChangeLeaveAndCloseThePage() throws Exception {
        WebPages.call(page, "commonHideTitleBar", "{\"is_hide\":1}");
        assertFalse(activity.isTitleVisible());
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        assertTrue(call("APPJumpProtocol", "{\"protocolString\":\"app://sports/index\"}").getBoolean("result"));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(call("APPJumpProtocol", "{\"protocolString\":\"nosuch://x\"}").getBoolean("result"));
        WebPages.call(page, "app_bfyd_webDialogExit", "{}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceAndPlanActionsAnswerThePage() throws Exception {
        String camera = "{\"permissions\":[\"" + Manifest.permission.CAMERA + "\"]}";
        assertEquals(0, call("app_zyb_getPermissions", camera).getJSONArray("result").getInt(0));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, call("app_zyb_getPermissions", camera).getJSONArray("result").getInt(0));
        WebPages.call(page, "app_bfyd_updateTrainLevel", "{\"level\":3}");
        assertEquals(3, call("app_bfyd_getTrainLevel", "{}").getInt("level"));
        assertTrue(call("app_bfyd_statusBarHeight", "{}").getInt("height") > 0);
    }
}
