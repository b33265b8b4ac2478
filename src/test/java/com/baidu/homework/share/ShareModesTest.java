/*
 * Drives each share mode from the share panel to a messaging app and back to the ShareListener.
 * Setup does four things before opening a web screen: it puts two files on the stub server for
 * download, mounts external storage, and empties FileProvider's root cache, so that shared files
 * get content URIs under this run's directories. share shows the panel and taps a channel by its
 * label. WeChat requests are read back from WeChatApp, and the QQ route from the Intent the
 * activity starts. Every listener callback appends a line to results, and reply sends a WeChat
 * response back and waits for the newest line.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.wxapi.WeChatApp;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.utils.share.ShareFacade;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Share modes from the panel to WeChat (the real SDK) or QQ (the stand-in), and the reply back to the ShareListener. */
@RunWith(RobolectricTestRunner.class)
public class ShareModesTest {

    /**
     * A PNG in Base64: it is decoded once into the upload store, and also passed undecoded through
     * setExtra3 as page image data.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Shared by the class because AppStart starts only one server per JVM.
     */
    private static StubServer server;
    private ZybWebActivity activity;
    /**
     * Each listener call appends one line of the form "kind TARGET", with the message added on
     * failure, in order of arrival.
     */
    private final List<String> results = new ArrayList<>();
    private final String link = "https://share.example/plan?id=3";

    @BeforeClass
    public static void server() {
        server = AppStart.server();
        // Stored under upload names so that params can fetch them through baseUrl plus /upload/.
        server.sports.uploads.put("card.png", Base64.decode(PNG, Base64.DEFAULT));
        server.sports.uploads.put("plan.pdf", "%PDF-1.4 plan".getBytes());
    }

    @Before
    public void openPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // androidx's FileProvider keeps each authority's roots in a static cache: in this JVM, those
        // of an earlier test's Application, whose files lay in another temporary directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private; clearing the map makes the provider rebuild its roots from the
        // current Application's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        WebPages.startApp();
        activity = WebPages.open(server.baseUrl() + "/static/page.html");
    }

    private ShareUtils.ShareParams params(ShareUtils.ShareMode mode) {
        // Every mode shares the same title, summary, link and image URL; a test overrides single
        // fields with the setters, which return the params so calls can chain.
        return new ShareUtils.ShareParams().setActivity(activity).setTitle("plan").setSummary("summary")
                .setTargetUrl(link).setImageUrl(server.baseUrl() + "/upload/card.png").setMode(mode)
                .setListener(new ShareUtils.ShareListener() {
                    public void onShareSuccess(ShareUtils.ShareTarget target) { results.add("success " + target); }
                    public void onShareCancel(ShareUtils.ShareTarget target) { results.add("cancel " + target); }
                    public void onShareFail(ShareUtils.ShareTarget target, int code, String msg) { results.add("fail " + target + " " + msg); }
                    public void onShareChannelClick(ShareUtils.ShareTarget target) { }
                    public void onShareCancelClick() { }
                });
    }

    private void share(ShareUtils.ShareParams params, String channel) {
        ShareFacade.showShareDialog(params);
        AppStart.idle();
        // Fails the test if no list item in the panel shows the channel label.
        assertTrue(DialogText.tapItem(channel));
    }

    /** WeChat's reply to the message the app sent, and what the listener heard. */
    private String reply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        WeChatApp.reply(2, resp);
        // Returns the newest line rather than the first, since earlier steps of the same test may
        // already have added lines.
        return AppStart.await(() -> results.isEmpty() ? null : results.get(results.size() - 1));
    }

    @Test
    public void withoutWeChatOrQqEachSaysNotInstalled() {
        // With neither app installed, the WeChat failure carries an empty message (hence the
        // trailing space) plus a toast, while the QQ failure puts its not-installed text into the
        // message.
        share(params(ShareUtils.ShareMode.SHARE_NG), "微信");
        AppStart.await(() -> !results.isEmpty());
        assertEquals("fail WEIXIN_FRIEND ", results.get(0));
        assertEquals(activity.getString(R.string.common_weixin_not_installed), ShadowToast.getTextOfLatestToast());
        share(params(ShareUtils.ShareMode.SHARE_NG), "QQ");
        // This failure is already recorded when share returns, since the line is read without
        // waiting.
        assertEquals("fail QQ_FRIEND " + activity.getString(R.string.common_qq_not_installed), results.get(1));
    }

    @Test
    public void imageFromUrlReachesQqAndItsSuccessIsReported() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering this package is what makes the share treat QQ as installed.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        share(params(ShareUtils.ShareMode.SHARE), "QQ");
        Intent toQq = AppStart.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && "com.tencent.mobileqq".equals(next.getPackage()) ? next : null;
        });
        assertEquals(5, toQq.getIntExtra("req_type", 0));
        // The file at imageLocalUrl must be non-empty, which shows that the image URL was
        // downloaded before QQ was started.
        assertTrue(new File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
        assertEquals("success QQ_FRIEND", results.get(0));
        // The shared link is also reported to the server, which collects it in sports.shares.
        AppStart.await(() -> server.sports.shares.contains(link));
    }

    @Test
    public void fileReachesWeChatAndACancelIsReported() throws Exception {
        // Makes WeChat appear installed, so the share goes through the SDK and its request can be
        // read back with WeChatApp.request().
        WeChatApp.install();
        share(params(ShareUtils.ShareMode.SHARE_FILE).setExtra1(server.baseUrl() + "/upload/plan.pdf").setExtra2("pdf"), "微信");
        // Rebuilds the request from what WeChatApp captured so its message fields can be
        // inspected.
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.request());
        assertEquals("plan.pdf", req.message.title);
        assertTrue(((WXFileObject) req.message.mediaObject).filePath.startsWith("content://"));
        // ERR_USER_CANCEL comes back to the listener as onShareCancel.
        assertEquals("cancel WEIXIN_FRIEND", reply(BaseResp.ErrCode.ERR_USER_CANCEL));
    }

    @Test
    public void miniProgramReachesWeChatAsASessionCard() throws Exception {
        WeChatApp.install();
        // Type 4 together with userName and programId must yield a WXMiniProgramObject, as the
        // cast below requires.
        ShareUtils.ShareParams params = params(ShareUtils.ShareMode.SHARE).setShareType(4);
        params.userName = "gh_plan";
        params.programId = "pages/plan?id=3";
        share(params, "微信");
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.request());
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        // startsWith rather than equals, since the share may add to these values.
        assertTrue(card.userName.startsWith("gh_plan"));
        assertTrue(card.path.startsWith("pages/plan"));
        assertEquals(link, card.webpageUrl);
        // ERR_SENT_FAILED is reported as a failure with an empty message.
        assertEquals("fail WEIXIN_FRIEND ", reply(BaseResp.ErrCode.ERR_SENT_FAILED));
    }

    @Test
    public void pageImageReachesTimelineAndLinkCardReachesQzone() throws Exception {
        WeChatApp.install();
        // An empty image URL with the Base64 PNG in setExtra3 makes the image come from page data;
        // type 1 on the timeline channel sends it to WeChatSceneTimeline.
        share(params(ShareUtils.ShareMode.SHARE).setShareType(1).setImageUrl("").setExtra3(PNG), "朋友圈");
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.request());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imagePath.startsWith("content://"));
        assertEquals("success WEIXIN_CIRCLE", reply(BaseResp.ErrCode.ERR_OK));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // Second part of the same test: SHARE_NG to the Qzone channel starts QQ with a link card
        // that carries title, summary and target URL.
        share(params(ShareUtils.ShareMode.SHARE_NG), "QQ空间");
        Intent toQzone = AppStart.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && "com.tencent.mobileqq".equals(next.getPackage()) ? next : null;
        });
        assertEquals(1, toQzone.getIntExtra("req_type", 0));
        assertEquals("plan", toQzone.getStringExtra("title"));
        assertEquals("summary", toQzone.getStringExtra("summary"));
        assertTrue(toQzone.getStringExtra("targetUrl").startsWith(link));
        // The QQ success follows the WeChat success in results, so it is the second entry.
        assertEquals("success QQ_CIRCLE", results.get(1));
    }
}
