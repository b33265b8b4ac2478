/*
 * Each static method passes its arguments straight to the matching NetCallbacks method, with
 * upload mapping to sendMultipart. The listener classes add nothing, and because they extend the
 * NetCallbacks ones, the methods of both classes accept either kind.
 */
package com.baidu.homework.common.net;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.File;
import java.util.List;

/**
 * Short names for {@link NetCallbacks}: the same requests and listeners.
 */
public final class Net {

    /**
     * Subclasses with no body; an anonymous Net.ResponseListener is also a
     * NetCallbacks.ResponseListener.
     */
    public abstract static class ResponseListener<T> extends NetCallbacks.ResponseListener<T> {
    }

    public abstract static class SuccessListener<T> extends NetCallbacks.SuccessListener<T> {
    }

    public abstract static class ErrorListener extends NetCallbacks.ErrorListener {
    }

    private Net() {
    }

    /**
     * See {@link NetCallbacks#request}.
     */
    public static <T> Request<?> request(Context context, InputBase input,
                                         NetCallbacks.ResponseListener<T> listener,
                                         NetCallbacks.ErrorListener errorListener) {
        // context is forwarded, but NetCallbacks.request does not use it, so null is accepted.
        return NetCallbacks.request(context, input, listener, errorListener);
    }

    /**
     * See {@link NetCallbacks#post}.
     */
    public static <T> Request<?> post(Context context, InputBase input,
                                      NetCallbacks.ResponseListener<T> listener,
                                      NetCallbacks.ErrorListener errorListener) {
        return NetCallbacks.post(context, input, listener, errorListener);
    }

    /**
     * See {@link NetCallbacks#sendMultipart}.
     */
    public static <T> Request<?> upload(Context context, InputBase input, List<String> keys,
                                        List<? extends File> files,
                                        NetCallbacks.ResponseListener<T> listener,
                                        NetCallbacks.ErrorListener errorListener) {
        // Only the name differs: upload forwards all six arguments unchanged.
        return NetCallbacks.sendMultipart(context, input, keys, files, listener, errorListener);
    }
}
