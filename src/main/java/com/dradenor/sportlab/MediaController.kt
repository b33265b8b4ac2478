/*
 * Plays a looping background-music track through a lazily created MediaPlayer and passes
 * sound-effect calls on to the shared SoundPoolManager singleton. Music starts or resumes only
 * when the listener's jumpStart() returns true and the stored mute flag is false. onMuteChange
 * sets that flag and then pauses or resumes the music. Player exceptions are caught and printed
 * rather than thrown.
 */
package com.dradenor.sportlab

import android.media.MediaPlayer

/**
 * 媒体管理控制器
 */
class MediaController(
    val activity: SportLabBaseActivity,
    val jumpStatusListener: IJumpStatusListener,
) {

    private var isMuted = false

    /**
     * The player is built on first access, so even a first call to pauseBGM or stopBGM creates it.
     */
    private val mMediaPlayer: MediaPlayer by lazy {
        MediaPlayer.create(activity, R.raw.bgm).apply {
            isLooping = true
        }
    }

    fun initSoundPool() {
        SoundPoolManager.instance.initSoundPool(null)
    }

    fun destroySoundPool() {
        SoundPoolManager.instance.onDestroy()
    }

    fun playSound(
        soundId: Int,
        leftVolume: Float = 1.0f,
        rightVolume: Float = 1.0f
    ) {
        SoundPoolManager.instance.playSound(
            soundId = soundId,
            left = leftVolume,
            right = rightVolume
        )
    }

    fun playSoundId(soundId: Int): Int {
        // Returns the value from SoundPoolManager.playSound, which playSound discards.
        val loadId = SoundPoolManager.instance.playSound(soundId = soundId)
        return loadId
    }

    fun releaseSound() {
        SoundPoolManager.instance.releaseSound()
    }

    fun stopSound(soundId: Int = 0) {
        SoundPoolManager.instance.stopSound(soundId)
    }

    fun startBGM() {
        if (jumpStatusListener.jumpStart() == false) return
        if (isMuted) return

            try {
                mMediaPlayer.apply {
                    start()
                    // Seeking to 0 after start makes every start play from the beginning, while
                    // resumeBGM continues from the paused position.
                    seekTo(0)
                    setVolume(0.7f, 0.7f)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    fun resumeBGM() {
        if (jumpStatusListener.jumpStart() == false) return
        if (isMuted) return

            try {
                mMediaPlayer.apply {
                    start()
                    setVolume(0.7f, 0.7f)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    fun pauseBGM() {
        try {
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopBGM() {
        try {
            mMediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun releaseBGM() {
        stopBGM()
        try {
            mMediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onMuteChange(isMuted: Boolean) {
        // The flag must be stored before resuming, because resumeBGM reads it; unmuting still
        // plays only while jumpStart() returns true.
        this.isMuted = isMuted
        if (isMuted) {
            pauseBGM()
        } else {
            resumeBGM()
        }
    }

    interface IJumpStatusListener {
        fun jumpStart(): Boolean
    }
}
