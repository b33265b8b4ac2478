/*
 * Process-wide sound player built on one SoundPool shared through a singleton. initPool creates
 * the pool once, with ten streams on the music stream type, and loads the bundled sounds into a
 * map from app sound key to pool sample id. play looks up a key there, starts the sound and
 * records the stream id so that stop and stopAll can end it. release frees the pool, after which
 * play returns 0 and stop does nothing until initPool runs again.
 */
package com.dradenor.sports.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import com.dradenor.bfsports.R;
import com.dradenor.sports.base.AppCore;

public final class SoundPlayer {
    /**
     * Static holder, so callers can use SoundPlayer.Companion.getInstance() as well as
     * getInstance().
     */
    public static final Companion Companion = new Companion();
    private static final SoundPlayer instance = new SoundPlayer();

    private SoundPool pool;
    private int lastSoundId;
    private final SparseArray<Integer> loadedSounds = new SparseArray<>();
    private final List<Integer> playingStreams = new ArrayList<>();
    private Object lock = new Object();

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return instance;
    }

    public final void initPool(SoundPool.OnLoadCompleteListener loadCompleteListener) {
        // Double-checked on lock so the pool is built once. If loading throws after pool is
        // assigned, the pool stays in place and later calls do not retry.
        if (pool == null) {
            synchronized (lock) {
                if (pool == null) {
                    try {
                        SoundPool soundPool;
                        // API 21 and above build the pool through SoundPool.Builder; older
                        // releases use the constructor with the same ten streams and music stream
                        // type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
                            soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attributes).build();
                        } else {
                            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                        }
                        pool = soundPool;
                        loadSounds(loadCompleteListener);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Default-argument entry point: bit 2 of mask selects the default left volume, bit 4 the right one.
    public static int play$default(SoundPlayer player, int sound, float leftVolume, float rightVolume, int mask, Object marker) {
        // Example: mask 6 plays at 1.0 on both sides, while mask 2 uses 1.0 on the left and the
        // given rightVolume on the right.
        return player.play(sound, (mask & 2) != 0 ? 1.0f : leftVolume, (mask & 4) != 0 ? 1.0f : rightVolume);
    }

    public final int play(int sound, float leftVolume, float rightVolume) {
        Integer loaded = loadedSounds.get(sound);
        int streamId = 0;
        // An unknown key or a failed load (sample id 0) plays nothing, and the method returns 0.
        if ((loaded != null ? loaded : 0) != 0) {
            SoundPool soundPool = pool;
            if (soundPool != null) {
                // Priority 1, no looping, normal playback rate.
                streamId = soundPool.play(loaded, leftVolume, rightVolume, 1, 0, 1.0f);
                // Remembered so that stop(0) and stopAll can act on it.
                lastSoundId = streamId;
                if (streamId != 0) {
                    // Only non-zero stream ids are recorded; the list grows until stopAll or
                    // release clears it.
                    playingStreams.add(streamId);
                }
            }
        }
        return streamId;
    }

    /**
     * A streamId of 0 stands for the last stream started by play. The remembered value is then
     * handed to SoundPool.stop.
     */
    public final void stop(int streamId) {
        if (streamId != 0) {
            SoundPool soundPool = pool;
            if (soundPool != null) {
                soundPool.stop(streamId);
            }
        } else {
            int last = lastSoundId;
            // If play has never started a stream, stop(0) does nothing.
            if (last != 0) {
                SoundPool soundPool = pool;
                if (soundPool != null) {
                    soundPool.stop(last);
                }
            }
        }
    }

    public final void release() {
        SoundPool soundPool = pool;
        if (soundPool != null) {
            soundPool.release();
        }
        // With pool null, play returns 0 and stop does nothing; initPool can build a new pool
        // later.
        pool = null;
        playingStreams.clear();
    }

    /**
     * Calls stop with every stream id started by play since the last stopAll.
     */
    public final void stopAll() {
        List<Integer> streams = playingStreams;
        int size = streams.size();
        for (int i = 0; i < size; i++) {
            Integer loaded = streams.get(i);
            if (loaded != null) {
                SoundPool soundPool = pool;
                if (soundPool != null) {
                    // When the pool has been released, the recorded ids are dropped without being
                    // stopped.
                    soundPool.stop(loaded);
                }
            }
        }
        streams.clear();
    }

    private void loadSounds(SoundPool.OnLoadCompleteListener loadCompleteListener) {
        SoundPool soundPool = pool;
        if (soundPool != null) {
            // Wraps the given listener so that null is accepted; the wrapper is called as each
            // sample finishes loading.
            soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> {
                if (loadCompleteListener != null) {
                    loadCompleteListener.onLoadComplete(soundPool1, sampleId, status);
                }
            });
        }
        SoundPool loader = pool;
        // Key 1 maps to the medal dialog sound. SoundPool.load returns right away, so the sample
        // may not play until the load-complete callback has fired.
        loadedSounds.put(1, loader != null ? Integer.valueOf(loader.load(AppCore.getApplication(), R.raw.home_medal_dialog_show_voice, 1)) : null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SoundPlayer getInstance() {
            return SoundPlayer.getInstance();
        }
    }
}
