/*
 * Hands out one process-wide OaidProviderProxy, created lazily by the holder class on the first
 * getProvider call and wired to the background and serial dispatchers. cacheOaid only forwards to
 * OaidCacheWriter.
 */
package com.dradenor.oaid.impl;

import com.syronix.executor.ExecutorFactory;
import com.syronix.executor.SerialDispatcher;
import com.dradenor.oaid.OaidProvider;

public class OaidProviderFactory {

    private static class ProviderHolder {
        private static final SerialDispatcher settings = ExecutorFactory.getSerialDispatcher();
        private static final OaidProviderProxy proxy = new OaidProviderProxy(ExecutorFactory.getBackgroundDispatcher(), settings);
    }

    public static OaidProvider getProvider() {
        return ProviderHolder.proxy;
    }

    public static void cacheOaid(String oaId) {
        OaidCacheWriter.write(oaId);
    }
}
