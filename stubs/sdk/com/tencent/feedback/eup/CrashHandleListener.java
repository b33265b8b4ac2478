// Stand-in for the crash-handling listener of the Bugly Pro / RQD SDK (not served). The served Bugly
// crashreport calls it through CrashHandleBridge.
package com.tencent.feedback.eup;

public interface CrashHandleListener {

    /** A crash is being handled; isNative tells a native crash. */
    void onCrashHandleStart(boolean isNative);

    /** The crash is being saved; true when the listener stored it itself. */
    boolean onCrashSaving(boolean isNative, String crashType, String crashAddress, String crashStack, String nativeSiCode,
                         int crashSubType, long crashTime, String userId, String deviceId, String crashUuid, String processName);

    /** Extra bytes to attach to the crash report. */
    byte[] getCrashExtraData(boolean isNative, String crashType, String crashAddress, String crashStack, int crashSubType, long crashTime);

    /** An extra message to attach to the crash report. */
    String getCrashExtraMessage(boolean isNative, String crashType, String crashAddress, String crashStack, int crashSubType, long crashTime);

    /** Crash handling ended; true to keep the default handling. */
    boolean onCrashHandleEnd(boolean isNative);
}
