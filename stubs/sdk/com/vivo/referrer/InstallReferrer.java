// Stand-in for the vendor app store's install-referrer SDK, a device service that a JVM host does not
// have: no store app is installed, so there is no referrer and getReferrer answers null.
package com.vivo.referrer;

import android.app.Application;

public final class InstallReferrer {

    private InstallReferrer() {
    }

    public static String getReferrer(Application application) {
        return null;
    }
}
