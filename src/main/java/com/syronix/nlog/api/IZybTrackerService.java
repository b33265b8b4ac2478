/*
 * A router-found tracker service that records events by event object, by event id and key, or by
 * activity and key, and hands back the tracked data as a string.
 */
package com.syronix.nlog.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dradenor.doraemon.tracker.model.TrackerEvent;

/**
 * Tracker service found through the router.
 */
public interface IZybTrackerService extends IProvider {

    void track(TrackerEvent event);

    void track(String eventId, String key);

    void track(Activity activity, String key);

    String getTrackData();
}
