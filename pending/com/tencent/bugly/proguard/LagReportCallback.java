/*
 * Receives each finished lag report through a single callback.
 */
package com.tencent.bugly.proguard;

public interface LagReportCallback {
    void onReport(LagReport lagReport);
}
