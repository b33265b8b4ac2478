/*
 * Implements INlogService as a stateless adapter. Each logEvent overload passes its arguments
 * unchanged to the matching overload of EventLogger.StatEventLogger.logEvent, with or without an
 * NlogFacade callback, a number or key-value varargs. init accepts a Context but does nothing, so
 * this class imposes no call order.
 */
package com.syronix.impl;

import android.content.Context;

import com.syronix.nlog.api.INlogService;
import com.dradenor.nlog.core.NlogFacade;
import com.dradenor.nlog.event.EventLogger;

public class NlogServiceImpl implements INlogService {
    @Override
    public void init(Context ctx) {

    }

    @Override
    public void logEvent(String eventid, String... keyValues) {
        EventLogger.StatEventLogger.logEvent(eventid, keyValues);
    }

    @Override
    public void logEvent(String eventid, NlogFacade.NlogCallback nlogCallback) {
        EventLogger.StatEventLogger.logEvent(eventid, nlogCallback);
    }

    @Override
    public void logEvent(String eventid, NlogFacade.NlogCallback nlogCallback, String... keyValues) {
        EventLogger.StatEventLogger.logEvent(eventid, nlogCallback, keyValues);
    }

    @Override
    public void logEvent(String eventid, int number, String... keyValues) {
        EventLogger.StatEventLogger.logEvent(eventid, number, keyValues);
    }
}
