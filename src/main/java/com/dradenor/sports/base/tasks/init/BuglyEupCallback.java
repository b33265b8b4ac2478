/*
 * Supplies the crash handling listener that BuglyProInitTask wraps in a CrashHandleBridge. Each
 * callback is empty or returns a fixed value (false, an empty byte array or an empty string), so
 * it contributes no extra crash data or message.
 */
package com.dradenor.sports.base.tasks.init;

import com.tencent.feedback.eup.CrashHandleListener;

/**
 * BuglyEupCallback
 */
public final class BuglyEupCallback implements CrashHandleListener {

    BuglyEupCallback() { }

    @Override
    public void onCrashHandleStart(boolean b) {
    }

    @Override
    public boolean onCrashSaving(boolean b, String s, String s1, String s2, String s3, int i, long l, String s4,
                     String s5, String s6, String s7) {
        return false;
    }

    @Override
    public byte[] getCrashExtraData(boolean b, String s, String s1, String s2, int i, long l) {
        return new byte[0];
    }

    @Override
    public String getCrashExtraMessage(boolean b, String s, String s1, String s2, int i, long l) {
        return "";
    }

    @Override
    public boolean onCrashHandleEnd(boolean b) {
        return false;
    }
}
