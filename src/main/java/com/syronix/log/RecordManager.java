package com.syronix.log;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays an audio file (the workout's background track) named by setPath. One player per process.
 */
public class RecordManager {

    private static volatile RecordManager instance;

    private String path;
    private MediaPlayer player;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setPath(String path) {
        this.path = path;
    }

    public synchronized String getPath() {
        return path;
    }

    /** Starts the file from the beginning, looping; a missing file plays nothing. */
    public synchronized void start() {
        stop();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
