/*
 * Declares a lag detector that is initialised, started, stopped and notified of each lag.
 */
package com.tencent.bugly.proguard;

public interface LagDetector {
    void onLag(long timestamp, long duration);

    boolean init(Thread thread, LagConfig lagConfig, LagReportCallback lagReportCallback);

    void start();

    void stop();
}
