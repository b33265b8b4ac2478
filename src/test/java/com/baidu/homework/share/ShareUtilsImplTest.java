/*
 * Checks the share panel's channel list and two channels that never leave the app. Each test
 * mounts external storage, starts the app and opens a web screen to host the panel. showPanel
 * builds SHARE_NG params with a recording listener and shows the panel, limited to the given
 * channel types when any are passed. Channel labels are found in the dialogs through DialogText.
 * The Copy channel's report to the stub server is awaited through sports.shares.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.utils.share.ShareFacade;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The share panel: its channels, Copy reported to the server, Weibo refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsImplTest {

    private static StubServer server;
    private ZybWebActivity activity;
    private final List<String> results = new ArrayList<>();
    private final String link = "https://share.example/card?id=7";

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    @Before
    public void openPage() {
        // A device with its shared storage mounted (Robolectric's default is removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebPages.startApp();
        activity = WebPages.open(server.baseUrl() + "/static/page.html");
    }

    /**
     * With no arguments the panel shows its default channels; otherwise setTypes limits it to the
     * listed types.
     */
    private void showPanel(Integer... types) {
        ShareUtils.ShareParams params = new ShareUtils.ShareParams().setActivity(activity)
                .setTitle("card").setSummary("summary").setTargetUrl(link)
                .setImageUrl(server.baseUrl() + "/static/logo.png")
                .setMode(ShareUtils.ShareMode.SHARE_NG)
                .setListener(new ShareUtils.ShareListener() {
                    public void onShareSuccess(ShareUtils.ShareTarget target) { results.add("success " + target); }
                    public void onShareCancel(ShareUtils.ShareTarget target) { results.add("cancel " + target); }
                    public void onShareFail(ShareUtils.ShareTarget target, int code, String msg) { results.add("fail " + target); }
                    public void onShareChannelClick(ShareUtils.ShareTarget target) { }
                    public void onShareCancelClick() { }
                });
        // The varargs are wrapped in an ArrayList, the type handed to setTypes here.
        if (types.length > 0) params.setTypes(new ArrayList<>(Arrays.asList(types)));
        ShareFacade.showShareDialog(params);
        // Runs the posted work so the dialog is showing before DialogText searches it.
        AppStart.idle();
    }

    @Test
    public void panelShowsChannelsAndCopyReportsSuccess() {
        showPanel();
        // The QQ, Qzone, WeChat and timeline channels must appear, while Weibo is absent from the
        // default panel.
        for (String channel : new String[]{"QQ", "QQ空间", "微信", "朋友圈"}) {
            assertTrue(channel, DialogText.shows(channel));
        }
        assertFalse(DialogText.shows("新浪微博"));
        // Copy link needs no other app, so its whole effect (the clipboard, the toast and the
        // server report) can be checked inside the test.
        assertTrue(DialogText.tapItem("复制链接"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // The report reaches the server on a network thread, so it is awaited rather than asserted
        // at once.
        AppStart.await(() -> server.sports.shares.contains(link));
    }

    @Test
    public void weiboIsRefusedWithToast() {
        // Type 4 is passed so that the panel lists the Weibo label, which the default set leaves
        // out.
        showPanel(4);
        assertTrue(DialogText.tapItem("新浪微博"));
        assertEquals("暂不支持微博分享", ShadowToast.getTextOfLatestToast());
    }
}
