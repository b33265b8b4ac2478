// Stands in for the QQ wallet open SDK's base response, which no registry serves: the return code and
// message of a wallet call.
package com.tencent.mobileqq.openpay.data.base;

import android.os.Bundle;

public class BaseResponse {

    /** Return code: 0 ok, -1 cancelled by the user, other values failures. */
    public int retCode = -9999999;
    /** Return message. */
    public String retMsg = "";

    /** Reads the response from the extras of the wallet's reply intent. */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        retCode = bundle.getInt("retCode", retCode);
        String msg = bundle.getString("retMsg");
        retMsg = msg == null ? "" : msg;
    }
}
