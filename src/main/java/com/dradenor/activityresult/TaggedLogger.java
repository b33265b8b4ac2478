/*
 * Writes messages to android.util.Log under a tag fixed at construction, at debug and warning
 * levels; a null tag or message is rejected by the Kotlin parameter checks before anything is
 * logged.
 */
package com.dradenor.activityresult;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class TaggedLogger {

    private final String tag;

    public TaggedLogger(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.tag = tag;
    }

    public final void debug(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.d(tag, msg);
    }

    public final void warn(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Log.w(tag, msg);
    }
}
