/*
 * Holds a deprecated callback through which handlers report a storage quota.
 */
package com.syronix.common.web;

public class QuotaHolder {
    @Deprecated
    public interface QuotaCallback {
        void onQuotaExceeded(long quota);
    }
}
