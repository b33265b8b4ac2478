/*
 * Router-facing OaidProvider whose init does nothing and whose obtainOaid forwards to the shared
 * proxy from OaidProviderFactory.
 */
package com.dradenor.oaid.impl;

import android.content.Context;

import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidProvider;

public class OaidProviderRouteImpl implements OaidProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void obtainOaid(Context context, OaidCallback callback) {
        OaidProviderFactory.getProvider().obtainOaid(context, callback);
    }
}
