/*
 * Makes one VideoResourceLoader for the url per instance. prepare asks it for the given resolution
 * and relays its ready or error callback, with the same arguments, to the caller's
 * VideoErrorListener, which is the only way the result arrives.
 */
package com.dradenor.sports.video

import android.app.Activity
import com.dradenor.lib_sport_player.PlaybackUrlListener
import com.dradenor.lib_sport_player.VideoResourceLoader

/**
 * Resolves a video address before playback with the player library's loader: an m3u8 playlist is
 * downloaded to a local file (an encrypted one is decrypted with the key made from its file name,
 * a plain one is kept as it is), an mp4 address is used as it is.
 */
class VideoPlayer(activity: Activity, url: String) {

    private val loader = VideoResourceLoader(activity, url, "", true, true)

    fun prepare(resolution: String, listener: VideoErrorListener) {
        loader.loadResource(resolution, object : PlaybackUrlListener {
            override fun onUrlReady(videoUrl: String) {
                listener.onUrlLoaded(videoUrl)
            }

            override fun onUrlError(videoUrl: String, type: String, msg: String) {
                listener.onError(videoUrl, type, msg)
            }
        })
    }
}
