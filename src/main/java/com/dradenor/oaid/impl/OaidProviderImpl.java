/*
 * Runs a single OAID lookup through MdidSdkHelper and turns the SDK's answer into an OaidInfoImpl
 * posted on the given dispatcher. An empty result is posted instead when OaidSupport reports the
 * SDK unavailable or when InitSdk returns one of five listed codes. Otherwise the result arrives
 * later through the supplier lambda. Throwables from the SDK call are logged, reported and
 * answered with an empty result.
 */
package com.dradenor.oaid.impl;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.syronix.executor.Dispatcher;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.log.LogUtils;
import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidProvider;

class OaidProviderImpl implements OaidProvider {
    private final Dispatcher executor;

    public OaidProviderImpl(Dispatcher executor) {
        this.executor = executor;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void obtainOaid(Context context, OaidCallback callback) {
        // Skips the SDK entirely, but the callback still fires once, posted to the executor.
        if (!OaidSupport.isAvailable()) {
            executor.dispatch(() -> notifyEmpty(callback));
            return;
        }

        try {
            final long timeStamp = System.currentTimeMillis();
            MdidSdkHelper.setGlobalTimeout(3000L);
            // The SDK invokes this lambda, and onSupplierReady reposts its result to the executor.
            int code = MdidSdkHelper.InitSdk(context, true, true, false, false,
                    supplier -> onSupplierReady(callback, supplier));
            // Only these five return codes post an empty result here. Any other code leaves
            // delivery to the supplier lambda, and every code is logged below.
            switch (code) {
                case 1008611:
                case 1008612:
                case 1008613:
                case 1008615:
                case 1008616:
                    executor.dispatch(() -> notifyFallback(callback));
                    break;
            }

            LogUtils.info("OaidProviderImpl", "request code: %d, time used(ms): %d", code, System.currentTimeMillis() - timeStamp);
        } catch (Throwable t) {
            LogUtils.logThrowable("OaidProviderImpl", t);
            ExceptionReporter.report(t);
            callback.onComplete(new OaidInfoImpl());
        }
    }

    private static void notifyEmpty(OaidCallback callback) {
        callback.onComplete(new OaidInfoImpl());
    }

    private void onSupplierReady(OaidCallback callback, IdSupplier supplier) {
        OaidInfoImpl oaidInfo = readSupplier(supplier);
        executor.dispatch(() -> notifyResult(callback, oaidInfo));
    }

    private static void notifyResult(OaidCallback callback, OaidInfoImpl oaidInfo) {
        callback.onComplete(oaidInfo);
    }

    private static void notifyFallback(OaidCallback callback) {
        callback.onComplete(new OaidInfoImpl());
    }

    private OaidInfoImpl readSupplier(IdSupplier supplier) {
        // A null or unsupported supplier yields the same empty result as a failure, so its other
        // flags and identifiers are not read.
        if (supplier == null || !supplier.isSupported()) {
            return new OaidInfoImpl();
        }

        return new OaidInfoImpl(
                supplier.isSupported(),
                supplier.isLimited(),
                supplier.isSupportRequestOAIDPermission(),
                nullToEmpty(supplier.getAAID()),
                nullToEmpty(supplier.getOAID()),
                nullToEmpty(supplier.getVAID())
        );
    }

    private String nullToEmpty(String value) {
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }
}
