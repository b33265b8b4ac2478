package com.dradenor.parent.ui.banner;

import a.f.b.n;

/**
 * Apart from the n.d check on the message, the body writes no log output.
 */
public final class BannerLog {
    public static final void log(String message) {
        n.d(message, "message");
    }
}
