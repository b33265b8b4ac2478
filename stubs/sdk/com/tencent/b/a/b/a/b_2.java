// Stands in for the QQ wallet open SDK's base response (obfuscated as com.tencent.b.a.b.a.b_2 in
// the app's code), which no registry serves: the return code and message of a wallet call, in
// the fields c and d that the app reads.
package com.tencent.b.a.b.a;

import android.os.Bundle;

public class b_2 {

    /** Return code: 0 ok, -1 cancelled by the user, other values failures. */
    public int c = -9999999;
    /** Return message. */
    public String d = "";

    /** Reads the response from the extras of the wallet's reply intent. */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        c = bundle.getInt("retCode", c);
        String msg = bundle.getString("retMsg");
        d = msg == null ? "" : msg;
    }
}
