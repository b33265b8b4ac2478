/*
 * Reached through HybridBridge.getLogReport(); params is varargs, so callers may pass none.
 */
package com.syronix.export;

/** Takes a page's log reports. */
public interface ILogReportExport {
    void onLogReport(String logType, String subType, String... params);
}
