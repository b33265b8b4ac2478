/*
 * Drives one SportVideoPlayer through the host's lifecycle. attach builds the player, adds its
 * view to a container and asks a VideoResourceLoader for the URL. Playback starts only once both
 * onResume has run and the URL callback has fired, in either order. onPause pauses playback and
 * stores the position under the video id, and onHide resumes it when onPause had found it playing.
 * State changes arrive through a listener that records playState before they are forwarded to an
 * optional outside PlayStateListener. When lock display is enabled, a VolumeManager is muted on
 * pause and restored on hide and on release.
 */
package com.dradenor.lib_sport_player;

import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoView;
import com.dradenor.lib_sport_player.audio.PositionStore;
import com.dradenor.lib_sport_player.audio.VolumeManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SportPlayerController {
    /**
     * Every player option is read from here. The URL callback writes the loaded URL back into it,
     * so getVideoUrl returns that URL afterwards.
     */
    @NotNull
    private final PlayerConfig config;
    @Nullable
    private ViewGroup container;
    /**
     * Created in attach only when config.isShowLock() is true, and set to null by release. While
     * it is null, syncCache and refreshCache do nothing.
     */
    @Nullable
    private VolumeManager cacheHelper;
    @Nullable
    private SportVideoPlayer player;
    /**
     * Holds the latest state from the player's listener. It is -1 until the first change, so
     * onHide and the resume branch of startPlayback need a real STATE_PAUSED first.
     */
    private int playState;
    @Nullable
    private PlaybackUrlListener urlCallback;
    @Nullable
    private VideoResourceLoader controlPanel;
    /**
     * resumed and readyToPlay are the two conditions for the first start. Whichever of onResume
     * and the URL callback comes second calls startPlayback, and attach and release clear both.
     */
    private boolean resumed;
    private boolean readyToPlay;
    private long savedPosition;
    private boolean started;
    /**
     * Starts true and is set by onPause from whether the player was playing. Completion sets it to
     * false.
     */
    private boolean resumeOnShow;
    @Nullable
    private PlayStateListener stateListener;

    public SportPlayerController(@NotNull PlayerConfig config) {
        this.config = config;
        this.resumeOnShow = true;
        this.playState = -1;
        // Both methods take the same path, so a URL reported with an error is still stored and
        // played like a ready one. Before onResume has run, only readyToPlay is set, and onResume
        // starts playback later.
        this.urlCallback = new PlaybackUrlListener() {

            @Override
            public void onUrlReady(@NotNull String videoUrl) {
                config.setVideoUrl(videoUrl);
                if (resumed) {
                    startPlayback();
                }
                readyToPlay = true;
            }

            @Override
            public void onUrlError(@NotNull String videoUrl, @NotNull String type, @NotNull String msg) {
                config.setVideoUrl(videoUrl);
                if (resumed) {
                    startPlayback();
                }
                readyToPlay = true;
            }
        };
    }

    /**
     * Works only while no player exists, so a repeated call is ignored. The fifth player argument
     * is the negation of isEnableCache.
     */
    public final void attach(@NotNull ViewGroup viewGroup) {
        if (this.player == null) {
            this.resumed = false;
            this.readyToPlay = false;
            this.container = viewGroup;
            this.player = new SportVideoPlayer(this.config.getContext(), this.config.isAutoPlay(), this.config.isMute(), this.config.isShowController(), !this.config.isEnableCache(), this.config.isLoop(), this.config.isShowTitle(), new PlayStateListener() {

                @Override
                public void onPlayStateChanged(int newState) {
                    playState = newState;
                    // STATE_ERROR clears started, so the next startPlayback chooses its start
                    // position again instead of only resuming.
                    switch (newState) {
                        case VideoView.STATE_ERROR:
                            started = false;
                            break;
                        case VideoView.STATE_PLAYBACK_COMPLETED:
                            // Completion stores position 0, so the next first start plays from the
                            // beginning, and it stops onHide from starting playback.
                            savePosition(0L);
                            resumeOnShow = false;
                            break;
                    }
                    // The outside listener is called after the bookkeeping above, so it already
                    // sees the stored position and the updated flags.
                    PlayStateListener state = stateListener;
                    if (state != null) state.onPlayStateChanged(newState);
                }
            }, new PlayerControlCallback() {

                @Override
                public void onAction() {
                    // readyToPlay is cleared before the reload, so an onResume during the reload
                    // cannot start playback before the new callback arrives.
                    readyToPlay = false;
                    loadSource();
                }
            });
            SportVideoPlayer sportVideoPlayer = this.player;
            if (sportVideoPlayer != null) {
                sportVideoPlayer.initView(this.config.getVideoName(), this.config.getSpeed());
            }
            if (this.config.isShowLock()) {
                this.cacheHelper = new VolumeManager(this.config.getContext());
            }
            // getSubtitle() is dereferenced for its length, so it must not be null. The last
            // argument is true exactly when the subtitle is non-empty.
            this.controlPanel = new VideoResourceLoader(this.config.getContext(), getVideoUrl(), this.config.getSubtitle(), true, this.config.getSubtitle().length() > 0);
            addPlayerView();
            // attach has just cleared resumed, so this load's callback starts playback only if
            // onResume is called after attach.
            loadSource();
        }
    }

    /**
     * Does nothing when there is no player, the player has no view, or no container was given.
     */
    private final void addPlayerView() {
        SportVideoPlayer sportVideoPlayer = this.player;
        View view = sportVideoPlayer == null ? null : sportVideoPlayer.getView();
        if (view != null) {
            ViewGroup viewGroup = this.container;
            if (viewGroup != null) {
                viewGroup.addView(view);
            }
        }
    }

    /**
     * If the URL callback has already fired, playback starts here. Otherwise the callback starts
     * it once it arrives.
     */
    public final void onResume() {
        this.resumed = true;
        if (this.readyToPlay) {
            startPlayback();
        }
    }

    /**
     * Calls startPlayback only when onPause saw the player playing and the state is STATE_PAUSED. Volume is
     * restored 500 ms later, and only if the player has a view.
     */
    public final void onHide() {
        if (this.resumeOnShow && this.playState == VideoView.STATE_PAUSED) {
            startPlayback();
        }
        SportVideoPlayer sportVideoPlayer = this.player;
        View view = null;
        if (sportVideoPlayer != null) {
            view = sportVideoPlayer.getView();
        }

        if (view != null) {
            view.postDelayed(() -> refreshCache(), 500L);
        }

    }

    /**
     * Example: playing at 12000 of 60000 ms sets resumeOnShow to true, pauses the player and
     * stores 12000. A position of 0 stores nothing, and the earlier stored value stays.
     */
    public final void onPause() {
        SportVideoPlayer sportVideoPlayer = this.player;
        boolean playing = false;
        if (sportVideoPlayer != null && sportVideoPlayer.isPlaying()) {
            playing = true;
        }

        if (playing) {
            this.resumeOnShow = true;
            pausePlayer();
        } else {
            this.resumeOnShow = false;
        }
        SportVideoPlayer sportVideoPlayer2 = this.player;
        long duration = sportVideoPlayer2 == null ? 0 : sportVideoPlayer2.getDuration();
        SportVideoPlayer sportVideoPlayer3 = this.player;
        long currentPosition = sportVideoPlayer3 == null ? 0 : sportVideoPlayer3.getCurrentPosition();
        // A position is stored only when both duration and position are positive and the state is
        // not STATE_PLAYBACK_COMPLETED.
        if (!(duration <= 0 || currentPosition <= 0 || this.playState == VideoView.STATE_PLAYBACK_COMPLETED)) {
            savePosition(currentPosition);
        }
        // Runs whether or not the player was playing.
        syncCache();
    }

    public final void setPlayStateListener(@Nullable PlayStateListener playStateListener) {
        this.stateListener = playStateListener;
    }

    /**
     * saveVolume is called before mute, so the level that restoreVolume later brings back is the
     * one from before muting.
     */
    public final void syncCache() {
        VolumeManager volumeManager = this.cacheHelper;
        if (volumeManager != null) {
            volumeManager.saveVolume();
        }
        VolumeManager volumeManager2 = this.cacheHelper;
        if (volumeManager2 != null) {
            volumeManager2.mute();
        }
    }

    public final void refreshCache() {
        VolumeManager volumeManager = this.cacheHelper;
        if (volumeManager != null) {
            volumeManager.restoreVolume();
        }
    }

    /**
     * With resumed cleared, a late URL callback only sets readyToPlay and cannot start playback.
     * Restoring the volume here undoes an onPause mute that no onHide followed.
     */
    public final void release() {
        this.resumed = false;
        this.readyToPlay = false;
        SportVideoPlayer sportVideoPlayer = this.player;
        if (sportVideoPlayer != null) {
            sportVideoPlayer.release();
        }
        VolumeManager volumeManager = this.cacheHelper;
        if (volumeManager != null) {
            volumeManager.restoreVolume();
        }
        this.cacheHelper = null;
    }

    public final boolean isPlaying() {
        SportVideoPlayer sportVideoPlayer = this.player;
        if (sportVideoPlayer == null) {
            return false;
        }
        return sportVideoPlayer.handleBackPressed();
    }

    private final void loadSource() {
        VideoResourceLoader videoResourceLoader = this.controlPanel;
        if (videoResourceLoader != null) {
            // The first argument is always empty. The result arrives through urlCallback, which
            // stores the URL and may start playback.
            videoResourceLoader.loadResource("", this.urlCallback);
        }
    }

    private final void pausePlayer() {
        SportVideoPlayer sportVideoPlayer = this.player;
        if (sportVideoPlayer != null && sportVideoPlayer.isPlaying()) {
            SportVideoPlayer sportVideoPlayer2 = this.player;
            if (sportVideoPlayer2 != null) {
                sportVideoPlayer2.pause();
            }
        }
    }

    /**
     * Runs on the view's message queue and only when the player has a view. The first run picks
     * the start position; later runs only resume, and only in STATE_PAUSED.
     */
    private final void startPlayback() {
        View view = null;

        SportVideoPlayer sportVideoPlayer = this.player;
        if (sportVideoPlayer != null) {
            view = sportVideoPlayer.getView();
        }

        if (view != null) {
            // Posting moves the work onto the view's message queue, so started and playState are
            // checked when the task runs, not when startPlayback was called.
            view.post(() -> {
                if (!this.started) {
                    this.savedPosition = loadPosition();
                    // Example: a stored 30000 with full screen on calls playFromFile at 30000.
                    // With full screen off, or a stored 0 after completion, play starts from the
                    // beginning.
                    if (savedPosition <= 0 || !this.config.isFullScreen()) {

                        SportVideoPlayer sportVideoPlayer2 = this.player;
                        if (sportVideoPlayer2 != null) {
                            sportVideoPlayer2.play(getVideoUrl());
                        }
                    } else {
                        SportVideoPlayer sportVideoPlayer3 = this.player;
                        if (sportVideoPlayer3 != null) {
                            sportVideoPlayer3.playFromFile(getVideoUrl(), this.savedPosition);
                        }
                    }
                    // Set after the first start, and cleared again only by STATE_ERROR.
                    this.started = true;
                } else if (playState == VideoView.STATE_PAUSED) {
                    SportVideoPlayer sportVideoPlayer4 = this.player;
                    if (sportVideoPlayer4 != null) {
                        sportVideoPlayer4.resume();
                    }
                }
            });
        }


    }

    /**
     * Returns an empty string when no URL has been set, so the loader and the play calls, which
     * all go through here, never receive null.
     */
    private final String getVideoUrl() {
        String videoUrl = this.config.getVideoUrl();
        if (videoUrl == null) {
            return "";
        }
        return videoUrl;
    }

    /**
     * Reads the position that savePosition stored under the same cache id.
     */
    private final long loadPosition() {
        return PositionStore.PositionCache.getPosition(getCacheId());
    }

    /**
     * Every video without an id shares the single "temp_id" key, so their stored positions
     * overwrite one another.
     */
    private final String getCacheId() {
        String videoId = this.config.getVideoId();
        if (videoId == null) {
            videoId = "temp_id";
        }
        return videoId;
    }

    private final void savePosition(long position) {
        PositionStore.PositionCache.putPosition(getCacheId(), position);
    }
}
