/*
 * A router-found service that reads install referrer data for a context and returns a pair or
 * null.
 */
package com.syronix.nlog.api;

import android.content.Context;
import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Install referrer service found through the router: (channel tag, referrer) or null.
 */
public interface IReferrerService extends IProvider {

    Pair<String, String> getReferrer(Context context);
}
