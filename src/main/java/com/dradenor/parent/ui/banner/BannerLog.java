package com.dradenor.parent.ui.banner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Apart from the Intrinsics.checkNotNullParameter check on the message, the body writes no log output.
 */
public final class BannerLog {
    public static final void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
