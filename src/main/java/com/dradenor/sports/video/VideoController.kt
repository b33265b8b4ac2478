/*
 * Owns one SportVideoPlayer for the activity and passes every call to it unchanged. The control
 * callback given to the player plays info.url again from the start. init sets the title to
 * info.name, or "" when that is null.
 */
package com.dradenor.sports.video

import android.app.Activity
import android.view.View
import com.dradenor.lib_sport_player.PlayStateListener
import com.dradenor.lib_sport_player.PlayerControlCallback
import com.dradenor.lib_sport_player.SportVideoPlayer
import com.dradenor.lib_sport_player.model.VideoInfo

/**
 * The full-screen player of the video screen, built on the player library's SportVideoPlayer with
 * its controls and title. Positions and durations are in seconds.
 */
class VideoController(activity: Activity, info: VideoInfo, listener: PlayStateListener) {

    private val player = SportVideoPlayer(activity, false, true, true, true, true, true, listener,
        PlayerControlCallback { play(info.url) })

    init {
        player.initView(info.name ?: "", 0)
    }

    val playerView: View?
        get() = player.view

    val isPlaying: Boolean
        get() = player.isPlaying

    fun duration(): Long = player.duration

    fun position(): Long = player.currentPosition

    fun play(url: String) {
        player.play(url)
    }

    /** Plays from [position] seconds. */
    fun play(url: String, position: Int) {
        // Unlike play(url), this goes through playFromFile; the Int seconds are widened to Long,
        // e.g. 95 becomes 95L.
        player.playFromFile(url, position.toLong())
    }

    fun resume() {
        player.resume()
    }

    fun pause() {
        player.pause()
    }

    fun release() {
        player.release()
    }

    /**
     * Returns the player's answer to the back press unchanged.
     */
    fun handleBackPressed(): Boolean = player.handleBackPressed()
}
