package com.syronix.log;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.homework.base.AppContextHolder;
import com.syronix.sport.R;

/**
 * Background music of a sport (raw resource "bgm"). One player per process.
 */
public class MusicPlayer {

    private static volatile MusicPlayer instance;

    private MediaPlayer player;
    private boolean muted;
    private float leftVolume = 1.0F;
    private float rightVolume = 1.0F;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /** Starts the music from the beginning; looping repeats it. */
    public synchronized void play(boolean looping, float left, float right) {
        leftVolume = left;
        rightVolume = right;
        releasePlayer();
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        try {
            player = MediaPlayer.create(context, R.raw.bgm);
        } catch (RuntimeException e) {
            player = null;
        }
        if (player == null) {
            return;
        }
        player.setLooping(looping);
        applyVolume();
        player.start();
    }

    public synchronized void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void release() {
        releasePlayer();
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void applyVolume() {
        if (player != null) {
            player.setVolume(muted ? 0F : leftVolume, muted ? 0F : rightVolume);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
    }
}
