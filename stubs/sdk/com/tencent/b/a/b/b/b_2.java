// Stands in for the QQ wallet open SDK's pay response (obfuscated as com.tencent.b.a.b.b.b_2 in
// the app's code), which no registry serves: a base response plus how the payment went.
package com.tencent.b.a.b.b;

import android.os.Bundle;

public class b_2 extends com.tencent.b.a.b.a.b_2 {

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
    public boolean a() {
        return c == 0;
    }

    /** Whether the payment went through WeChat rather than the wallet. */
    public boolean c() {
        return payChannel == 1;
    }
}
