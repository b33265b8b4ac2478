/*
 * Receives WeChat payment results. The intent the activity is started or reused with is handed to
 * the SDK, which calls back onReq or onResp. Responses of type 5 go to PayManager and close the
 * activity, and requests are ignored.
 */
package com.dradenor.bfsports.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.pay.PayManager;
import com.syronix.pay.log.PayLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * 设置回调并且进行处理
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, null);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent later returns this latest intent. The new intent
        // is then dispatched the same way as the one in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayLog.logErrorWithTrace("");
        // Other response types are not handled and leave the activity open.
        if (baseResp.getType() == 5) {
            PayManager.getInstance().handleResp(baseResp);
            finish();
        }
    }
}
