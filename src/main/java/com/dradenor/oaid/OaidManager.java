/*
 * Returns the OAID provider registered with the router. When the router has none, it returns a
 * fallback whose init does nothing and whose obtainOaid reports an empty default result.
 */
package com.dradenor.oaid;

import android.content.Context;

import com.dradenor.router.RouterUtils;

public class OaidManager {

    public static OaidProvider getProvider() {
        OaidProvider provider = RouterUtils.getService(OaidProvider.class);
        if (provider != null) {
            return provider;
        } else {
            return createDefaultProvider();
        }
    }

    private static OaidProvider createDefaultProvider() {
        return new OaidProvider() {
            @Override
            public void init(Context context) {
             // do nothing
            }
            
            @Override
            public void obtainOaid(Context context, OaidCallback callback) {
                // Answers synchronously, on the caller's own thread.
                callback.onComplete(new DefaultOaidInfo());
            }
        };
    }
}
