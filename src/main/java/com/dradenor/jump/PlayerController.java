/*
 * Keeps at most one MediaPlayer for the whole process behind a single instance. prepare loads a
 * randomly picked greeting from the application context, start plays it and release frees it. All
 * three lock on the instance, so calls from different threads don't interleave.
 */
package com.dradenor.jump;

import android.media.MediaPlayer;

import com.dradenor.jump.router.SportRouteHelper;

import java.util.Random;

/**
 * Plays the partner's greeting when a partner effect is chosen: prepare() loads one of the
 * partner name cues, start() plays it (from any thread).
 */
public final class PlayerController {

    private static final PlayerController INSTANCE = new PlayerController();

    private static final int[] GREETINGS = {
            R.raw.voice_partner_name_1, R.raw.voice_partner_name_2, R.raw.voice_partner_name_3,
            R.raw.voice_partner_name_4, R.raw.voice_partner_name_5
    };

    private final Random random = new Random();
    private MediaPlayer player;

    private PlayerController() {
    }

    public static PlayerController getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        // Freeing the old player first keeps only one loaded. MediaPlayer.create returns null when
        // loading fails, and start then treats that as nothing to play.
        release();
        int res = GREETINGS[random.nextInt(GREETINGS.length)];
        player = MediaPlayer.create(SportRouteHelper.INSTANCE.getApplication(), res);
    }

    public synchronized void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
