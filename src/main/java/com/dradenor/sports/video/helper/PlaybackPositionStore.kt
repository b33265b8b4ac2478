/*
 * A thin wrapper over PositionStore.PositionCache: reads return Long, saves widen Int seconds to
 * Long, and the video id is passed through as given, even null.
 */
package com.dradenor.sports.video.helper

import com.dradenor.lib_sport_player.audio.PositionStore

/** Where each video of the video screen stopped (seconds), by video id; kept with the player library's positions. */
object PlaybackPositionStore {

    fun getPosition(videoId: String?): Long = PositionStore.PositionCache.getPosition(videoId)

    fun savePosition(videoId: String?, position: Int) {
        PositionStore.PositionCache.putPosition(videoId, position.toLong())
    }
}
