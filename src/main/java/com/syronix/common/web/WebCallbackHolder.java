/*
 * Holds an empty marker interface passed to the geolocation prompt hook.
 */
package com.syronix.common.web;

public class WebCallbackHolder {
    public interface PageListener {
    }
}
