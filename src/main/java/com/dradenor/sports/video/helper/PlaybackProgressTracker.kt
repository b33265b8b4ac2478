/*
 * Each call goes to the one VolumeManager made for the activity, so pause and refresh must use the
 * same tracker for the saved level to be the one restored.
 */
package com.dradenor.sports.video.helper

import android.app.Activity
import com.dradenor.lib_sport_player.audio.VolumeManager

/**
 * Keeps the media volume across the video screen's pauses: pause() notes the level, release()
 * silences the stream while the screen is away, refresh() puts the noted level back.
 */
class PlaybackProgressTracker(activity: Activity) {

    private val volumeManager = VolumeManager(activity)

    fun pause() {
        volumeManager.saveVolume()
    }

    fun release() {
        volumeManager.mute()
    }

    fun refresh() {
        volumeManager.restoreVolume()
    }
}
