/*
 * Opens a WeChat mini program from an H5 request. It first checks that WeChat is installed, then
 * sends a launch request with the given user name, mini program type and optional page path.
 * formatAddition appends an appGuideInfo query parameter to that path. The parameter is the
 * URL-encoded Base64 of an RC4-encrypted JSON object carrying the uid, the channel, the time in
 * seconds and the fixed app and platform names.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.security.RC4;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.design.toast.ToastUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.base.AppCore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开微信小程序
 */
@FeAction(name = "liveOpenWxApplet")
public class LiveOpenWxAppletAction extends WebAction {

    /**
     * Status sent to the page when WeChat is not installed.
     */
    public static final int STATUS_IS_NOT_UNSTALL = 1;
    private static final int STATUS_WX_OLD = 2;
    private static final int STATUS_PARAMS_ERROR = 3;
    public static final String INPUT_WX_APPID = "appId";
    public static final String INPUT_WX_USERNAME = "userName";
    public static final String INPUT_WX_PATH = "path";
    //0-正式版，1-测试版，2-体验版
    public static final String INPUT_WX_TYPE = "type";

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        doOpenWxMiniProgram(activity, params, returnCallback);
    }

    private void doOpenWxMiniProgram(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {

        // A missing userName is sent as an empty string, and a missing path leaves req.path unset.
        String appId = params.optString(INPUT_WX_APPID, "YOUR_WX_APP_ID");
        String userName = params.optString(INPUT_WX_USERNAME, "");
        String path = params.optString(INPUT_WX_PATH);
        // optInt gives 0 when the key is absent.
        int type = params.optInt(INPUT_WX_TYPE);

        // Any exception, including one from createWXAPI or sendReq, is swallowed, and the page
        // then gets no answer.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            // 判断是否有微信
            boolean isWXAppInstalled = api.isWXAppInstalled();
            // A toast tells the user to install WeChat, and the page gets {"status": 1}.
            if (!isWXAppInstalled) {
                ToastUtil.show("微信还没安装呢，请先安装微信哟");
                returnCallback.call(new JSONObject().put("status", STATUS_IS_NOT_UNSTALL));
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;// 填小程序原始id
            if (!TextUtils.isEmpty(path)) {
                req.path = formatAddition(path);// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
            // After a send, no result is passed back to the page.
            api.sendReq(req);
        } catch (Exception e) {
            // 打开失败时忽略
        }
    }

    /**
     * 在路径后追加加密的用户引导参数
     */
    public static String formatAddition(String ugUrl) {
        if (TextUtils.isEmpty(ugUrl)) {
            return ugUrl;
        }
        // The uid, channel and time are read at call time, so each call produces a different
        // parameter.
        Long uid = LoginManager.getInstance().getUid();
        String cuid = AppCore.getUmsChannel();
        long t = System.currentTimeMillis();
        String info = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // t is whole seconds, so 12345678 ms becomes "12345".
            jsonObject.put("uid", uid)
                    .put("cuid", cuid)
                    .put("t", String.valueOf(t / 1000))
                    .put("appId", "bfsports")
                    .put("platform", "android");
            info = encodeStr(jsonObject.toString());
            // The Base64 text is URL-encoded because it can contain characters such as +, / and =.
            info = "appGuideInfo=" + URLEncoder.encode(info, "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // If building or encoding fails, the parameter is dropped, but a separator is still
            // appended below.
            info = "";
        }
        // "pages/a" becomes "pages/a?appGuideInfo=…" and "pages/a?x=1" becomes
        // "pages/a?x=1&appGuideInfo=…".
        return ugUrl + (ugUrl.contains("?") ? "&" : "?") + info;
    }

    private static String encodeStr(String info) {
        RC4 rc4 = new RC4("YOUR_RC4_KEY");
        return encryptString(info, rc4);
    }

    private static String encryptString(String info, RC4 rc4) {
        // NO_WRAP keeps the Base64 text on one line with no line breaks, so it fits in a single
        // query value. getBytes uses the platform default charset.
        return Base64.encodeToString(rc4.encrypt(info.getBytes()), Base64.NO_WRAP);
    }

}
