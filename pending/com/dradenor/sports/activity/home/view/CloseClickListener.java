/*
 * Handles a tap on the floating button's close icon. It hides the button, stores the wall-clock
 * close time that HomeFloatingButton.show reads, and logs a stat. A LongRef owned by this listener
 * holds the last accepted tap.
 */
package com.dradenor.sports.activity.home.view;

import android.os.SystemClock;
import android.view.View;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.sports.activity.home.data.HomePreference;
import com.dradenor.sports.stats.StatsLogger;

import kotlin.jvm.internal.Ref;

final class CloseClickListener implements View.OnClickListener {
    final Ref.LongRef lastClick;
    final long debounceMillis;
    final HomeFloatingButton button;

    CloseClickListener(Ref.LongRef lastClick, long debounceMillis, HomeFloatingButton button) {
        this.lastClick = lastClick;
        this.debounceMillis = debounceMillis;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Elapsed realtime is used for the debounce because it is not affected by clock changes.
        // With an 800 ms interval, taps at 1000 and 1500 ms are 500 apart, which is not over 800,
        // so the second tap is ignored.
        long now = SystemClock.elapsedRealtime();
        // ignore repeated clicks within the debounce interval
        if (now - lastClick.element > debounceMillis) {
            lastClick.element = now;
            button.setVisibility(View.GONE);
            PreferenceUtils.setLong(HomePreference.HOME_FLOATING_BUTTON_CLOSE_TIME, System.currentTimeMillis());
            StatsLogger.log("");
        }
    }
}
