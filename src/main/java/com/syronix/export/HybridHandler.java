/*
 * Listener for page load events: the page URL and an int state.
 */
package com.syronix.export;

/** Told about page load events. */
public interface HybridHandler {
    void onPageEvent(String url, int state);
}
