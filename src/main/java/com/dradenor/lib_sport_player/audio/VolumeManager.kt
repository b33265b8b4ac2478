/*
 * Reads the music-stream volume and later puts it back or sets it to zero, using an AudioManager
 * fetched from the context on first need. A snapshot is taken at construction, so restoreVolume
 * returns to the level at creation unless saveVolume is called again later.
 */
package com.dradenor.lib_sport_player.audio

import android.content.Context
import android.media.AudioManager

class VolumeManager(private val context: Context) {
    /**
     * Default level that restoreVolume applies if no read of the stream volume has ever succeeded.
     */
    private var savedVolume = 7
    private var audioManager: AudioManager? = null

    init {
        this.saveVolume()
    }

    fun saveVolume() {
        if (this.audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        val manager = audioManager
        if (manager != null) {
            try {
                savedVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            } catch (e: Exception) {
            }
        }
    }

    fun restoreVolume() {
        if (this.audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        try {
            // Flag 0 changes the level without showing the system volume UI or playing a sound.
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun mute() {
        if (this.audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        try {
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
