/*
 * Wraps a dueeeke VideoView and its VideoPlayerController, so callers work in seconds rather than
 * milliseconds. The constructor sets the VideoViewManager configuration and builds the controller.
 * It also builds a view-less control component that only relays play states to the
 * PlayStateListener. initView must then create the VideoView and attach both; until then every
 * method skips the null view. Each play releases the view, sets the URL and starts. playFromFile
 * chains one-shot state listeners so that a seek happens once playback begins and playback resumes
 * after the seek.
 */
package com.dradenor.lib_sport_player;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.dradenor.lib_sport_player.component.VideoPlayerController;
import com.dueeeke.videoplayer.player.VideoView;

import java.io.File;
import java.net.URI;

/**
 * 视频播放器
 */
public final class SportVideoPlayer {
    private final Context context;
    private final boolean looping;
    private final boolean showControls;
    private final boolean showTitle;
    private final boolean useFullScreen;
    private final boolean enableCache;
    private final boolean gestureEnabled;
    /**
     * Null until initView; every method below checks it before use.
     */
    private VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView;
    private final VideoPlayerController controller;
    private com.dueeeke.videoplayer.controller.IControlComponent controllerListener;

    private final PlayStateListener mediaCallback;
    private final PlayerControlCallback controlListener;

    public SportVideoPlayer(Context mContext, boolean appearLoop, boolean showStateLogo
            , boolean showTitle, boolean fullScreen, boolean cacheEnable, boolean needGesture
            , PlayStateListener mediaCallBackListener, PlayerControlCallback controlListener) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mediaCallBackListener, "mediaCallBackListener");
        this.context = mContext;
        this.looping = appearLoop;
        this.showControls = showStateLogo;
        this.showTitle = showTitle;
        this.useFullScreen = fullScreen;
        this.enableCache = cacheEnable;
        this.gestureEnabled = needGesture;
        this.mediaCallback = mediaCallBackListener;
        this.controlListener = controlListener;

        // VideoViewManager.setConfig is a static call, so this configuration is shared rather than
        // per instance: no mobile-network playback, caching per cacheEnable, audio focus on, full
        // screen per fullScreen, and the Android MediaPlayer factory.
        com.dueeeke.videoplayer.player.VideoViewManager.setConfig(com.dueeeke.videoplayer.player.VideoViewConfig.newBuilder()
                .setPlayOnMobileNetwork(false)
                .setEnableMediaCache(cacheEnable)
                .setEnableAudioFocus(true)
                .setEnableFullScreen(useFullScreen)
                .setPlayerFactory((com.dueeeke.videoplayer.player.PlayerFactory) com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory.create())
                .build());
        controller = new VideoPlayerController(mContext);
        controller.setGestureEnabled(needGesture);
        // Only onPlayStateChanged does any work; getView returns null, so this component adds no
        // view of its own, and the other hooks are empty.
        controllerListener = new com.dueeeke.videoplayer.controller.IControlComponent() {
            @Override
            public void setProgress(int duration, int position) {

            }

            @Override
            public void attach(com.dueeeke.videoplayer.controller.ControlWrapper bannerWrapper) {
                Intrinsics.checkNotNullParameter(bannerWrapper, "controllerWrapper");
            }

            @Override
            public void onVisibilityChanged(boolean b, Animation animation) {

            }


            /**
             * 播放状态发生变化时的回调
             */
            @Override
            public void onPlayStateChanged(int playState) {
                mediaCallback.onPlayStateChanged(playState);
            }

            /**
             * 播放器状态发生变化时的回调
             */
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public View getView() {
                return null;
            }

            @Override
            public void onLockStateChanged(boolean b) {

            }
        };
    }

    public void initView(String videoName, int videoType) {
        Intrinsics.checkNotNullParameter(videoName, "videoName");
        // Creates a fresh VideoView on every call, replacing any previous one; getView returns
        // null until the first call.
        videoView = new VideoView<>(context);
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 == null) {
            return;
        }
        videoView1.setScreenScaleType(0);
        videoView1.setLooping(looping);

        controller.addControlComponent(controllerListener, true);
        //控制器，根据需求选择是否需要去掉
        controller.addDefaultControlComponent(showControls, showTitle, videoName, videoType, controlListener);
        videoView1.setVideoController(controller);
    }

    public View getView() {
        return this.videoView;
    }

    /**
     * The current source is released before the new URL is set, so every call starts the new
     * source from the beginning.
     */
    public void play(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Local HLS paths are turned into a file URI; for example, /data/v/index.m3u8 becomes
        // file:/data/v/index.m3u8. Other URLs are passed on unchanged.
        if (StringsKt.contains(url, ".m3u8", false) && !StringsKt.contains(url, "://", false)) {
            // File.toURI also makes a relative path absolute against the working directory.
            URI uri = (new File(url)).toURI();
            VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
            if (videoView1 != null) {
                videoView1.release();
                videoView1.setUrl(uri.toString());
                videoView1.start();
            }
        } else {
            VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
            if (videoView1 != null) {
                videoView1.release();
                videoView1.setUrl(url);
                videoView1.start();
            }
        }
    }

    /**
     * seekTime is in seconds. Example: playFromFile("/v/a.m3u8", 30) plays the file and, on the
     * first STATE_PLAYING, seeks to 30 s through seekWhenPrepared.
     */
    public void playFromFile(String fileUri, long seekTime) {
        Intrinsics.checkNotNullParameter(fileUri, "fileUri");
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            // Registered before play so it sees STATE_PLAYING. It seeks once and then removes
            // itself.
            videoView1.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    if (playState == VideoView.STATE_PLAYING) {
                        SportVideoPlayer.this.seekWhenPrepared(seekTime);
                        VideoView videoView1 = SportVideoPlayer.this.videoView;
                        if (videoView1 != null) {
                            videoView1.removeOnStateChangeListener(this);
                        }
                    }
                }
            });
        }
        play(fileUri);
    }

    /**
     * seekTime is in seconds and is compared with the truncated second count from getDuration.
     * Example: a 125 900 ms video gives 125, so seekTo(126) is ignored and seekTo(125) seeks to
     * 125 000 ms. Without a view the duration is 0, so any positive time is ignored.
     */
    public void seekTo(long seekTime) {
        long duration = getDuration();
        if (seekTime > duration) {
            return;
        }
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            videoView1.seekTo(seekTime * (long) 1000);
        }
    }

    /**
     * 重新加载解析后调用
     */
    public void seekWhenPrepared(long seekTime) {
        // The resume listener is registered before the seek so it sees the state change that
        // follows. If seekTime exceeds the duration, no listener is added and no seek happens,
        // though playFromFile's listener has already removed itself.
        long duration = getDuration();
        if (seekTime > duration) {
            return;
        }
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            // One-shot: resumes on STATE_PAUSED or STATE_BUFFERED, then unregisters.
            videoView1.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {

                    if (playState == VideoView.STATE_PAUSED || playState == VideoView.STATE_BUFFERED) {
                        SportVideoPlayer.this.resume();
                        VideoView videoView1 = SportVideoPlayer.this.videoView;
                        if (videoView1 != null) {
                            videoView1.removeOnStateChangeListener(this);
                        }
                    }
                }
            });
        }
        seekTo(seekTime);
    }

    public long getDuration() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        // The view's milliseconds divided by 1000 with truncation; 0 before initView.
        return (videoView1 != null ? videoView1.getDuration() : 0L) / 1000;
    }

    public boolean isPlaying() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        return videoView1 != null && videoView1.isPlaying();
    }

    public long getCurrentPosition() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        // Same conversion as getDuration: 2 999 ms reports 2.
        return (videoView1 != null ? videoView1.getCurrentPosition() : 0L) / 1000;
    }


    /**
     * 释放
     */
    public void release() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            videoView1.release();
        }
    }

    public void pause() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            videoView1.pause();
        }
    }

    /**
     * Also called by the one-shot listener that seekWhenPrepared registers.
     */
    public void resume() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        if (videoView1 != null) {
            videoView1.resume();
        }
    }

    /**
     * 处理返回按钮
     */
    public boolean handleBackPressed() {
        VideoView<com.dueeeke.videoplayer.player.AbstractPlayer> videoView1 = this.videoView;
        // True only when a view exists and it consumed the back press.
        return videoView1 != null && videoView1.onBackPressed();
    }
}
