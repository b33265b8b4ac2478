// Stand-in for the crash-handling listener of the Bugly Pro / RQD SDK (not served), with the
// obfuscated member names its callers override. The served Bugly crashreport calls it through
// com.tencent.bugly.a.a_2.
package com.tencent.feedback.eup;

public interface a_2 {

    /** A crash is being handled; isNative tells a native crash. */
    void a(boolean isNative);

    /** The crash is being saved; true when the listener stored it itself. */
    boolean a(boolean isNative, String crashType, String crashAddress, String crashStack, String nativeSiCode,
              int crashSubType, long crashTime, String userId, String deviceId, String crashUuid, String processName);

    /** Extra bytes to attach to the crash report. */
    byte[] a(boolean isNative, String crashType, String crashAddress, String crashStack, int crashSubType, long crashTime);

    /** An extra message to attach to the crash report. */
    String b(boolean isNative, String crashType, String crashAddress, String crashStack, int crashSubType, long crashTime);

    /** Crash handling ended; true to keep the default handling. */
    boolean b(boolean isNative);
}
