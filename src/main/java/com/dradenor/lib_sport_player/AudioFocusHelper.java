/*
 * Pauses, resumes and ducks a VideoView as Android audio focus changes. Focus callbacks are posted
 * to the main looper and applied to the view, which is held weakly so the helper does not keep it
 * alive. focusState remembers the last focus value, both to drop repeated callbacks and to skip
 * redundant requests. focusDenied and pausedByFocusLoss record whether a later gain should restart
 * playback.
 */
package com.dradenor.lib_sport_player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.dueeeke.videoplayer.player.VideoView;

import java.lang.ref.WeakReference;

/**
 * 监听焦点变化，如果同时播放音频会进行音频交错，对于此种情况，我们不希望进行音频交错，应该暂停掉其中一个声音
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {


    private final WeakReference<VideoView<?>> videoViewRef;
    private final AudioManager audioManager;
    private boolean focusDenied;
    private boolean pausedByFocusLoss;
    private final Handler mainHandler;
    private int focusState;

    public AudioFocusHelper(VideoView<?> videoView) {
        Intrinsics.checkNotNullParameter(videoView, "videoView");
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.videoViewRef = new WeakReference<VideoView<?>>(videoView);
        Object service = videoView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Null if the service lookup yields no AudioManager; requestFocus and abandonFocus then do
        // nothing.
        this.audioManager = service instanceof AudioManager ? (AudioManager) service : null;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // focusState is updated on the calling thread before the posted handler runs, so an
        // identical follow-up callback is dropped even while the first is still pending.
        if (this.focusState == focusChange) {
            return;
        }

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleFocusChange(focusChange);
            }
        });
        focusState = focusChange;
    }

    private final void handleFocusChange(int focusChange) {
        VideoView<?> videoView = this.videoViewRef.get();
        if (videoView == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Restarts only after a stop this helper recorded; a video paused for any other
                // reason stays paused, though volume still returns to 1.0 unless muted.
                if (focusDenied || pausedByFocusLoss) {
                    videoView.start();
                    focusDenied = false;
                    pausedByFocusLoss = false;
                }
                if (!videoView.isMute()) {
                    videoView.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (videoView.isPlaying()) {
                    pausedByFocusLoss = true;
                    videoView.pause();
                }
                break;
            // Lowers volume to 10% and keeps playing; a later gain restores full volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://杜克
                if (videoView.isPlaying() && !videoView.isMute()) {
                    videoView.setVolume(0.1f, 0.1f);
                }
                break;
            default:
        }
    }

    public final void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }

        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            // Recorded so that a later AUDIOFOCUS_GAIN callback starts playback.
            focusDenied = true;
        }
    }

    public final void abandonFocus() {
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }
        // pausedByFocusLoss is left unchanged, and any exception from abandoning focus is ignored.
        focusDenied = false;
        focusState = AudioManager.AUDIOFOCUS_NONE;
        try {
            audioManager.abandonAudioFocus(this);
        } catch (Exception e) {
            //do noting
        }
    }
}
