/*
 * Callback for a payment's outcome: an int status plus a result string.
 */
package com.syronix.export;

/** Result of a payment started by a page. */
public interface FePayCallback {
    void fePayCallback(int status, String result);
}
