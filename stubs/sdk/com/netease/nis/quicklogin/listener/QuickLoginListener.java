// Stands in for the carrier one-key login SDK's listener base (see QuickLogin): every callback
// the SDK may make, each doing nothing unless a listener overrides it.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginListener {

    public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
    }

    public void onGetMobileNumberError(String YDToken, String msg) {
    }

    public void onGetTokenSuccess(String YDToken, String accessCode) {
    }

    public void onGetTokenError(String YDToken, int code, String msg) {
    }

    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
