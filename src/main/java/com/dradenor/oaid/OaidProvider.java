package com.dradenor.oaid;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Gives the device's OAID; found through the router (OaidManager.getProvider).
 */
public interface OaidProvider extends IProvider {

    /** Asks for the OAID; callback gets the result once, with empty values when there is none. */
    void obtainOaid(Context context, OaidCallback callback);
}
