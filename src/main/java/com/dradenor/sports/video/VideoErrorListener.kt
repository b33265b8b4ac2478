/*
 * The callback pair VideoPlayer.prepare reports to: onUrlLoaded with the address to play, or
 * onError with the address, error type and message from the loader.
 */
package com.dradenor.sports.video

/** Result of resolving a video address: the address to play, or why it failed. */
interface VideoErrorListener {
    fun onUrlLoaded(realUrl: String)

    fun onError(videoUrl: String, type: String, msg: String)
}
