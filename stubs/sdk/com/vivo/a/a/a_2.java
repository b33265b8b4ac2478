// Stand-in for the vendor app store's install-referrer SDK (com.vivo.a.a, obfuscated names as
// called), a device service that a JVM host does not have: no store app is installed, so there
// is no referrer and a() answers null.
package com.vivo.a.a;

import android.app.Application;

public final class a_2 {

    private a_2() {
    }

    public static String a(Application application) {
        return null;
    }
}
