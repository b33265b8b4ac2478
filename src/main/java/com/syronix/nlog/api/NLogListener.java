/*
 * Callbacks through which the app supplies the stats engine with user identity, the app name, the
 * server, rule, report and test urls, channel, device info, sampling switch and stats config. The
 * engine also calls back into it on activity and fragment start and stop.
 */
package com.syronix.nlog.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dradenor.stats.config.StatsConfig;

import java.util.HashMap;

/**
 * What the app tells the stats engine: who the user is, where rules and reports go, and the
 * page hooks it wants to hear about.
 */
public interface NLogListener {

    String getUid();

    String getUserName();

    String getAppName();

    String getServerUrl();

    String getRuleUrl();

    /** The URL that recorded events are posted to. */
    String getReportUrl();

    String getUmsChannel();

    String getDeviceInfo();

    /**
     * Returns whether sampling is on for this app.
     */
    boolean isSampleEnabled();

    String getToolTestUrl();

    void onActivityStart(Context context);

    void onActivityStop(Context context);

    /** Lets the app add parameters sent with every report. */
    void onExtraParams(HashMap<String, Object> params);

    StatsConfig getStatsConfig();

    void onFragmentStart(Fragment fragment);

    void onFragmentStop(Fragment fragment);
}
