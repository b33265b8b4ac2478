/*
 * Passes performance records from the router-found UBA service straight to the UbaTracker
 * singleton; init does nothing, so reporting needs no setup call first.
 */
package com.baidu.homework.uba;

import android.content.Context;

import com.baidu.homework.uba.api.IUBAService;
import com.homework.lib_uba.core.tracker.UbaTracker;

/**
 * The router's IUBAService: records go to UbaTracker.
 */
public class UBAServiceImpl implements IUBAService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void reportApm(String key, int index, String value) {
        UbaTracker.getInstance().report(key, index, value);
    }
}
