// Stands in for the QQ wallet open SDK's pay response, which no registry serves: a base response plus
// how the payment went.
package com.tencent.mobileqq.openpay.data.pay;

import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    /** How the order was paid: 1 through WeChat, else through the wallet. */
    public int payChannel;

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        if (bundle != null) {
            payChannel = bundle.getInt("payChannel", 0);
        }
    }

    /** Whether the payment succeeded (return code 0). */
    public boolean isSuccess() {
        return retCode == 0;
    }

    /** Whether the payment went through WeChat rather than the wallet. */
    public boolean isPayByWeChat() {
        return payChannel == 1;
    }
}
