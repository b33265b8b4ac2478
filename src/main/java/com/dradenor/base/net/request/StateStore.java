/*
 * Sends requests tagged with the store instance, so that clear can cancel every request this store
 * started by that same tag.
 */
package com.dradenor.base.net.request;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Sends a view model's requests and cancels the unfinished ones when the view model goes away.
 */
public class StateStore {

    /**
     * Sends input (see {@link NetCallbacks#request}); errorListener may be null.
     */
    public <T> Request<?> request(InputBase input, NetCallbacks.ResponseListener<T> listener,
                                  NetCallbacks.ErrorListener errorListener) {
        // Volley's setTag returns the request itself, so the caller gets back the queued request
        // and can also cancel it alone.
        return NetCallbacks.request(null, input, listener, errorListener).setTag(this);
    }

    /**
     * Cancels the requests of this store that have not finished; their listeners are not called.
     */
    public void clear() {
        NetCallbacks.cancelAll(this);
    }
}
