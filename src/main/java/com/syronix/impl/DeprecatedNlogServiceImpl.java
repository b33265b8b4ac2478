/*
 * Implements IDeprecatedNlogService by passing each event call unchanged to StatTracker's
 * onEventIfEnabled or onEventParamsIfEnabled; init ignores its Context, so the class keeps no
 * state.
 */
package com.syronix.impl;

import android.content.Context;

import com.baidu.homework.common.stat.StatTracker;
import com.syronix.nlog.api.IDeprecatedNlogService;

public class DeprecatedNlogServiceImpl implements IDeprecatedNlogService {

    @Override
    public void init(Context ctx) {

    }

    @Override
    public void onEvent(String eventid, String label, int number) {
        StatTracker.onEventIfEnabled(eventid, label, number);
    }

    @Override
    public void onEventParams(String eventid, int number, String... keyValues) {
        StatTracker.onEventParamsIfEnabled(eventid, number, keyValues);
    }
}
