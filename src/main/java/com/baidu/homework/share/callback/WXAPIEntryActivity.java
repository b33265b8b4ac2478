/*
 * Receives results from the Tencent opensdk: onCreate and onNewIntent pass the incoming intent to
 * an IWXAPI built from the configured app id, and the SDK then calls onReq or onResp on this
 * activity. onResp turns the response's error code into a call on the static ResultCallback:
 * onSuccess, onFailure(-3) for a user cancel, or onFailure(-4) otherwise. It then finishes the
 * activity. The callback must be set through setResultCallback before the response arrives, and
 * onDestroy clears it.
 */
package com.baidu.homework.share.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.share.ShareConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * wx api
 *
 */
public class WXAPIEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Read once, when the class is loaded, so a later change to ShareConfig's app id does not
     * reach this activity.
     */
    private static String appId = ShareConfig.getInstance().getWxAppId();

    /**
     * Static so a caller can register it before the activity exists; it is shared by every
     * instance.
     */
    private static ResultCallback resultCallback;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, appId, false);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one and not the one
        // the activity was created with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        }
    }

    /**
     * set result call back
     */
    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void onResp(BaseResp resp) {

        try {
            if (resp instanceof SendAuth.Resp) {

            } else {
                handleRespCode(resp.errCode, resp.errStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if handling threw, so the activity closes after any response.
        finish();
    }

    /**
     * Error codes map as follows: ERR_OK gives onSuccess(), ERR_USER_CANCEL gives onFailure(-3),
     * and any other code gives onFailure(-4). With no callback registered, the result is dropped.
     */
    public void handleRespCode(int respCode, String errMsg) {
        switch (respCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resultCallback != null) {
                    resultCallback.onFailure(-3);
                }
                break;
            default:
                if (resultCallback != null) {
                    resultCallback.onFailure(-4);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Together with finish() in onResp, this means a registered callback lasts for one
        // response, so it must be set again before the next one.
        resultCallback = null;
    }

    public interface ResultCallback {
        void onSuccess();

        void onFailure(int code);
    }
}
