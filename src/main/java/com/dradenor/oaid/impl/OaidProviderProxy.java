/*
 * Deduplicates OAID requests. Every call moves onto the background dispatcher, where an IDLE,
 * FETCHING and READY state machine queues callbacks while one lookup runs and replays the cached
 * result afterwards. The single lookup starts on the second dispatcher, and this object is the
 * callback that OaidProviderImpl answers on the background dispatcher. A limited result may divert
 * to PermissionHelper, which later calls finishRequest to deliver.
 */
package com.dradenor.oaid.impl;

import android.content.Context;

import com.syronix.executor.Dispatcher;
import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidInfo;
import com.dradenor.oaid.OaidProvider;

public class OaidProviderProxy implements OaidProvider, OaidCallback {
    private static final String TAG = "OaidProviderProxy";
    private final Dispatcher backgroundRunner;
    private final Dispatcher uiRunner;

    private static final int IDLE = 0;
    private static final int FETCHING = 1;
    private static final int READY = 2;

    /**
     * requestOaid and onComplete assert that they run on the background dispatcher. The state, the
     * callbacks list and cachedResult are touched there without locks.
     */
    private int state = IDLE;
    private final com.dradenor.base.CallbackList<OaidCallback> callbacks = new com.dradenor.base.CallbackList<>();
    private OaidInfo cachedResult;

    private PermissionHelper permissionHelper;

    public OaidProviderProxy(Dispatcher backgroundRunner, Dispatcher uiRunner) {
        this.backgroundRunner = backgroundRunner;
        this.uiRunner = uiRunner;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void obtainOaid(Context context, OaidCallback callback) {
        backgroundRunner.dispatch(() -> requestOaidInBackground(context, callback));
    }

    private void requestOaidInBackground(Context context, OaidCallback callback) {
        requestOaid(context, callback);
    }

    private void requestOaid(Context context, OaidCallback callback) {
        assert backgroundRunner.isCurrentThread();

        // Once READY, the cached result is returned at once, so later callers never trigger a
        // second lookup.
        if (state == READY) {
            callback.onComplete(cachedResult);
            return;
        }

        callbacks.add(callback);
        // Only the IDLE-to-FETCHING transition starts a fetch. Callers arriving while FETCHING
        // just wait in the list.
        if (state == IDLE) {
            state = FETCHING;
            scheduleFetch(context);
        }
    }

    private void scheduleFetch(Context context) {
        uiRunner.dispatch(() -> fetchOaid(context));
    }

    private void fetchOaid(Context context) {
        OaidSupport.registerCallback(context, OaidCacheWriter.createCallback(context));

        OaidProvider implementation = new OaidProviderImpl(backgroundRunner);
        implementation.obtainOaid(context, this);
    }

    @Override
    public void onComplete(OaidInfo info) {
        assert backgroundRunner.isCurrentThread();

        // When a helper is present and all three flags are true, delivery waits for the permission
        // flow instead of going out now.
        if (shouldRequestPermission(info)) {
            RecordStatus.record(RecordStatus.BreakCount.OAID_REQUEST_FIRST);
            permissionHelper.requestPermission();
        } else {
            permissionHelper = null;
            dispatchResult(info);
        }
    }

    private void dispatchResult(OaidInfo info) {
        cachedResult = info;
        state = READY;

        for(OaidCallback callback : callbacks) {
            callback.onComplete(cachedResult);
        }
        callbacks.clear();
    }

    private boolean shouldRequestPermission(OaidInfo info) {
        return permissionHelper != null &&
                info.isSupported() &&
                info.isLimited() &&
                info.isSupportRequestOAIDPermission();
    }

    void finishRequest(OaidInfo value) {
        dispatchResult(value);
        RecordStatus.record(RecordStatus.BreakCount.OAID_REQUEST_FINAL);
        permissionHelper = null;
    }
}
