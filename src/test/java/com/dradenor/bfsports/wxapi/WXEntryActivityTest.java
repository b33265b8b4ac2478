/*
 * Drives the app's WeChat entry activity under Robolectric with intents shaped as the WeChat app
 * would send them, and checks each kind of reply. An auth reply leaves its code and state with the
 * login helper. Share replies reach the result callback with a mapped code. A show-message request
 * opens a web page. Both fromWeChat overloads build the same extras envelope, and the BaseResp
 * overload first writes the response into the bundle. Each test calls WebPages.startApp before
 * building the activity, and the stub server is set up once for the class.
 */
package com.dradenor.bfsports.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.baidu.homework.activity.user.passport.ThirdPartyLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.syronix.page.params.WebPageParams;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** WeChat calling back into the app: the intent as the WeChat app sends it to the entry activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void server() {
        // The shared stub server from AppStart is set up once for the whole class, before any test
        // builds an activity.
        AppStart.server();
    }

    /** The intent as the WeChat app builds it (command type 1 auth, 2 message, 4 show message). */
    private static Intent fromWeChat(int commandType, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle first, so the envelope keys added by
        // the other overload sit alongside them in the same extras.
        resp.toBundle(extras);
        return fromWeChat(commandType, extras);
    }

    private static Intent fromWeChat(int commandType, Bundle extras) {
        String content = "weixin://sendresp?appid=app";
        int sdkVersion = 0x27000D00;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The bytes under the checksum key are computed from the same content, version and package
        // string put in the extras just above, so changing one of those values means changing it
        // in both places.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The command type tells the entry side what the extras hold: these tests use 1 for auth,
        // 2 for a message reply and 4 for a show-message request.
        extras.putInt("_wxapi_command_type", commandType);
        Intent intent = new Intent();
        // An explicit class name in this app's package routes the intent straight to
        // WXEntryActivity, with no intent resolution involved.
        intent.setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
        intent.putExtras(extras);
        return intent;
    }

    @Test
    public void authReplyStoresCodeAndStateForLogin() {
        WebPages.startApp();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        resp.state = "state-1";
        // Only create() is run and the assertions follow at once, so the reply has to be handled
        // within onCreate for the helper to hold the code and state here.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(1, resp)).create().get();
        assertEquals("wx-code-1", ThirdPartyLoginHelper.getWxCode());
        assertEquals("state-1", ThirdPartyLoginHelper.getWxState());
        // The entry activity closes itself once the auth reply is handled.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareRepliesMapToResultCallback() {
        WebPages.startApp();
        List<String> results = new ArrayList<>();
        // Each pair is WeChat's error code and the text the callback should record last: ERR_OK
        // goes through onSuccess as "0", while cancel and failed send go through onFailure as -3
        // and -4.
        int[][] cases = {{BaseResp.ErrCode.ERR_OK, 0}, {BaseResp.ErrCode.ERR_USER_CANCEL, -3}, {BaseResp.ErrCode.ERR_SENT_FAILED, -4}};
        for (int[] c : cases) {
            // A fresh callback is set for every case, but all of them write to the same list, so
            // only its last entry is compared.
            WXAPIEntryActivity.setResultCallback(new WXAPIEntryActivity.ResultCallback() {
                public void onSuccess() { results.add("0"); }
                public void onFailure(int code) { results.add(String.valueOf(code)); }
            });
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = c[0];
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(2, resp)).create().get();
            assertTrue(activity.isFinishing());
            assertEquals(String.valueOf(c[1]), results.get(results.size() - 1));
        }
    }

    @Test
    public void messageFromWeChatOpensItsUrl() {
        WebPages.startApp();
        WXMediaMessage message = new WXMediaMessage();
        // messageExt carries JSON, and its url field is what the opened web page must receive.
        message.messageExt = "{\"url\":\"https://m.alpha.example/page\"}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;
        Bundle extras = new Bundle();
        req.toBundle(extras);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(4, extras)).create().get();
        // The next started activity is the one the entry launched for the message, read from the
        // entry activity's own shadow.
        Intent target = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ZybWebActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://m.alpha.example/page", target.getStringExtra(WebPageParams.EXTRA_URL));
    }
}
