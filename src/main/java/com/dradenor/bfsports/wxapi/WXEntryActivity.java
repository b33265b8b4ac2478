/*
 * Receives the callbacks that the WeChat SDK delivers to this app: login authorization results,
 * subscribe-message results and show-message requests. Authorization results are recorded as
 * tracking events and stored or cleared through ThirdPartyLoginHelper. Subscribe results go to a
 * static callback that onDestroy clears. Show-message requests carry a JSON extra whose "url"
 * value is opened through UriRouter. Every response that is not a subscribe result is also passed
 * to the base WXAPIEntryActivity, authorization results included.
 */
package com.dradenor.bfsports.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.activity.user.passport.ThirdPartyLoginHelper;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.dradenor.bfsports.R;
import com.dradenor.sports.utils.UriRouter;

import org.json.JSONObject;

public class WXEntryActivity extends WXAPIEntryActivity {

    // 订阅消息回调接口
    public interface SubscribeCallback {
        void onSubscribeSucceeded(String openId, String templateId, String action, int scene, String reservedInfo);
        void onSubscribeFailed();
    }
    
    /**
     * Static, so every instance of this activity shares it. Any instance's onDestroy sets it to
     * null, and subscribe results that arrive after that are dropped silently.
     */
    private static SubscribeCallback subscribeCallback;
    
    @Override
    public void onCreate(Bundle bundle) {
        // If the base class fails during creation, the stack trace is printed and the activity
        // closes instead of crashing.
        try {
            super.onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
    
    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        // Runs after the base class has done its own handling of the request.
        handleShareRequest(baseReq, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 counts as success. Because a SendAuth.Resp is not a SubscribeMessage.Resp, it
        // also reaches super.onResp in the else branch below after finish().
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp.errCode == 0) {
                onAuthSuccess(resp);
            } else {
                onAuthFailure();
            }
            finish();
        }

        // 处理订阅消息响应
        if (baseResp instanceof SubscribeMessage.Resp) {
            if (baseResp.errCode == 0) {
                notifySubscribeSuccess((SubscribeMessage.Resp) baseResp);
            } else {
                notifySubscribeFailure();
            }
            finish();
            // Called after finish(), so these slide animations replace the no-animation transition
            // that the overridden finish() sets.
            overridePendingTransition(R.anim.common_activity_slide_in_left,
                    R.anim.common_activity_slide_out_right);
        } else {
            super.onResp(baseResp);
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both resources disables the closing animation.
        overridePendingTransition(0, 0);
    }

    private void onAuthSuccess(SendAuth.Resp resp) {
        // The params are key/value pairs. thirdPartyResult is 1 here and 0 in onAuthFailure.
        StatTracker.onEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", new String[]{"thirdPartyType", "2", "thirdPartyResult", "1"});
        // Any earlier stored result is cleared before the new code and state are saved.
        ThirdPartyLoginHelper.clearWxLoginResult();
        ThirdPartyLoginHelper.saveWxLoginResult(resp.code, resp.state);
    }

    private void onAuthFailure() {
        StatTracker.onEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", new String[]{"thirdPartyType", "2", "thirdPartyResult", "0"});
        // On failure the stored result is only cleared, so nothing from an earlier attempt
        // remains.
        ThirdPartyLoginHelper.clearWxLoginResult();
        LoadingDialog.show("");
    }

    private void handleShareRequest(BaseReq baseReq, Activity activity) {
        // 类型 4：由微信发起的展示消息请求
        if (baseReq != null && baseReq.getType() == 4 && baseReq instanceof ShowMessageFromWX.Req) {
            // A missing message ends handling. Otherwise messageExt is parsed as JSON, and only a
            // non-empty url is routed inside the app.
            WXMediaMessage wxMessage = ((ShowMessageFromWX.Req) baseReq).message;
            if (wxMessage == null) {
                return;
            }
            String extra = wxMessage.messageExt;
            String url = extractUrl(extra);
            if (!TextUtils.isEmpty(url)) {
                UriRouter.openUri(activity, url);
            }
        }
    }

    private String extractUrl(String extra) {
        // Starts empty, so an extra that is null, is malformed or lacks a "url" key yields an
        // empty string, and handleShareRequest then opens nothing.
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(extra);
            url = jsonObject.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // 通知订阅成功
    private void notifySubscribeSuccess(SubscribeMessage.Resp resp) {
        if (subscribeCallback != null) {
            // Forwards the response fields unchanged. With no callback registered, the result is
            // ignored.
            subscribeCallback.onSubscribeSucceeded(
                resp.openId, 
                resp.templateID, 
                resp.action, 
                resp.scene, 
                resp.reserved
            );
        }
    }
    
    // 通知订阅失败
    private void notifySubscribeFailure() {
        if (subscribeCallback != null) {
            subscribeCallback.onSubscribeFailed();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callback whenever any instance is destroyed, even if another instance
        // is still showing.
        subscribeCallback = null;
    }
}
