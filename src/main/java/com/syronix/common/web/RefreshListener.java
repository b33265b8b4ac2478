/*
 * Single-method callback for refresh notifications, taking no arguments at all.
 */
package com.syronix.common.web;

public interface RefreshListener {
    void onRefresh();
}
