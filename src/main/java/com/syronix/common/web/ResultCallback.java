/*
 * Typed ValueCallback through which one value of type T is delivered.
 */
package com.syronix.common.web;

import android.webkit.ValueCallback;

public interface ResultCallback<T> extends ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
