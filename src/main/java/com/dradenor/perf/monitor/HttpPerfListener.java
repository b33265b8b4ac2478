/*
 * onRequestStart comes only from the interceptor, while onRequestEnd also fires for statuses
 * passed to HttpPerfManager.report directly.
 */
package com.dradenor.perf.monitor;

/**
 * Hears of every measured HTTP request; both methods do nothing unless overridden.
 */
public interface HttpPerfListener {

    default void onRequestStart(String url) {
    }

    default void onRequestEnd(PreStatus status) {
    }
}
