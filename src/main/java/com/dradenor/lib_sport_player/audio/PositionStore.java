/*
 * Static reads and writes of one long per video id in a single private SharedPreferences file,
 * fetched from the application context on each call.
 */
package com.dradenor.lib_sport_player.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

/** Where each video stopped (in seconds), by video id, kept across starts. */
public final class PositionStore {

    private PositionStore() {
    }

    public static final class PositionCache {
        private static final String PREF_NAME = "sport_player_position";

        private PositionCache() {
        }

        private static SharedPreferences prefs() {
            return AppContextHolder.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        /** The saved position of the video, 0 when none. */
        public static long getPosition(String videoId) {
            // A null id never reaches the preferences: reads return 0 and writes are dropped.
            if (videoId == null) {
                return 0L;
            }
            return prefs().getLong(videoId, 0L);
        }

        public static void putPosition(String videoId, long position) {
            if (videoId == null) {
                return;
            }
            // apply commits the change in memory immediately and writes it to disk in the
            // background.
            prefs().edit().putLong(videoId, position).apply();
        }
    }
}
