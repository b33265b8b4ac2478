// Stand-in piece of the Bugly Pro / RQD SDK (not served): lets a crash listener of that SDK
// (CrashHandleListener) take the crash callbacks of the served Bugly crashreport.
package com.tencent.feedback.eup;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes each Bugly crash callback to the wrapped listener: start, save and end around a map
 * holding its non-empty message as "extraMessage", plus its extra bytes.
 */
public final class CrashHandleBridge extends CrashReport.CrashHandleCallback {

    private final CrashHandleListener listener;

    public CrashHandleBridge(CrashHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                             String errorMessage, String errorStack) {
        boolean isNative = crashType == CRASHTYPE_NATIVE;
        listener.onCrashHandleStart(isNative);
        listener.onCrashSaving(isNative, errorType, errorMessage, errorStack, "", crashType, System.currentTimeMillis(),
                "", "", "", "");
        Map<String, String> extra = new HashMap<>();
        String message = listener.getCrashExtraMessage(isNative, errorType, errorMessage, errorStack, crashType, System.currentTimeMillis());
        if (message != null && !message.isEmpty()) {
            extra.put("extraMessage", message);
        }
        listener.onCrashHandleEnd(isNative);
        return extra;
    }

    @Override
    public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                               String errorMessage, String errorStack) {
        return listener.getCrashExtraData(crashType == CRASHTYPE_NATIVE, errorType, errorMessage, errorStack, crashType,
                System.currentTimeMillis());
    }
}
