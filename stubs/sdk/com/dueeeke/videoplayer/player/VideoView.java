// Stand-in for DKVideoPlayer's VideoView: a FrameLayout that plays one URL with the engine of the global
// settings' factory (Android's MediaPlayer by default), reports its play states (-1 error, 0 idle,
// 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered) and player states
// (10 normal, 11 full screen) to its controller and listeners.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.GestureVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.Listener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public static final int SCREEN_SCALE_DEFAULT = 0;

    private static final long PROGRESS_INTERVAL = 1000L;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private final FrameLayout playerContainer;
    /**
     * Video is drawn on a SurfaceView in this stub, whereas the library's default render view is a
     * TextureView.
     */
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private AbstractPlayer player;
    private GestureVideoController controller;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    private boolean looping;
    private boolean mute;
    private boolean fullScreen;
    private int screenScaleType = SCREEN_SCALE_DEFAULT;
    private long seekOnPrepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (controller != null && player != null && playState == STATE_PLAYING) {
                controller.setProgress((int) getDuration(), (int) getCurrentPosition());
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(0xFF000000);
        addView(playerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setDisplay(null);
            }
        });
        playerContainer.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
        seekOnPrepared = 0;
    }

    public String getUrl() {
        return url;
    }

    public void setVideoController(GestureVideoController videoController) {
        if (controller != null) {
            playerContainer.removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            playerContainer.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayerState(playerState);
            controller.setPlayState(playState);
        }
    }

    /** Starts from idle (opening the URL), or resumes when paused/prepared. */
    public void start() {
        if (playState == STATE_IDLE || playState == STATE_ERROR || playState == STATE_PLAYBACK_COMPLETED && player == null) {
            startPrepare();
        } else if (playState == STATE_PLAYBACK_COMPLETED) {
            replay();
        } else if (isInPlaybackState() && !player.isPlaying()) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void startPrepare() {
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        releasePlayer();
        // Of the global settings, only the player factory is read here, so no audio focus is taken
        // and no mobile-network check is made, unlike the library, which does both when its
        // settings ask for them.
        PlayerFactory factory = VideoViewManager.getConfig().playerFactory;
        player = factory != null ? factory.createPlayer(getContext()) : AndroidMediaPlayerFactory.create().createPlayer(getContext());
        player.setListener(this);
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            setPlayState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception ex) {
            setPlayState(STATE_ERROR);
        }
    }

    public void replay() {
        if (player != null && playState == STATE_PLAYBACK_COMPLETED) {
            player.seekTo(0);
            player.start();
            setPlayState(STATE_PLAYING);
        } else {
            startPrepare();
        }
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !player.isPlaying()) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        removeCallbacks(progressTask);
        releasePlayer();
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            AbstractPlayer old = player;
            player = null;
            old.setListener(null);
            try {
                old.release();
            } catch (RuntimeException ignored) {
                // an engine that failed to open may refuse to release
            }
        }
    }

    private boolean isInPlaybackState() {
        return player != null && playState != STATE_ERROR && playState != STATE_IDLE
                && playState != STATE_PREPARING && playState != STATE_PLAYBACK_COMPLETED;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
        } else if (playState == STATE_PREPARING) {
            seekOnPrepared = msec;
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0L;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0L;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(float left, float right) {
        if (player != null) player.setVolume(left, right);
    }

    /**
     * The value is only stored in this stub and the SurfaceView always fills the container,
     * whereas the library applies the scale type to its render view.
     */
    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public int getScreenScaleType() {
        return screenScaleType;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * In this stub the call only sets the flag and reports PLAYER_FULL_SCREEN, whereas the library
     * also moves the player into the activity's decor view and hides the system bars.
     */
    public void startFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            setPlayerState(PLAYER_FULL_SCREEN);
        }
    }

    public void stopFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            setPlayerState(PLAYER_NORMAL);
        }
    }

    /** True when the press was consumed (by the controller, or by leaving full screen). */
    public boolean onBackPressed() {
        if (controller != null && controller.onBackPressed()) {
            return true;
        }
        if (fullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        listeners.remove(listener);
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
        if (state == STATE_PLAYING) {
            removeCallbacks(progressTask);
            post(progressTask);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) controller.setPlayerState(state);
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(state);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (player == null) return;
        if (seekOnPrepared > 0) {
            player.seekTo(seekOnPrepared);
            seekOnPrepared = 0;
        }
        player.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        removeCallbacks(progressTask);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError(int what, int extra) {
        removeCallbacks(progressTask);
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressTask);
    }
}
