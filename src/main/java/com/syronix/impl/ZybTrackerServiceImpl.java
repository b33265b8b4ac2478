/*
 * Implements IZybTrackerService by delegating each track overload and getTrackData to the
 * TrackerFacade.INSTANCE singleton, and returns its track data string as is. init does nothing, so
 * this class keeps no state and imposes no call order.
 */
package com.syronix.impl;

import android.app.Activity;
import android.content.Context;

import com.syronix.nlog.api.IZybTrackerService;
import com.dradenor.doraemon.tracker.TrackerFacade;
import com.dradenor.doraemon.tracker.model.TrackerEvent;

public class ZybTrackerServiceImpl implements IZybTrackerService {

    @Override
    public void init(Context ctx) {

    }

    @Override
    public void track(TrackerEvent event) {
        TrackerFacade.INSTANCE.track(event);
    }

    @Override
    public void track(String eventId, String key) {
        TrackerFacade.INSTANCE.track(eventId, key);
    }

    @Override
    public void track(Activity activity, String key) {
        TrackerFacade.INSTANCE.track(activity, key);
    }

    @Override
    public String getTrackData() {
        return TrackerFacade.INSTANCE.getTrackData();
    }

}
