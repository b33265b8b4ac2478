/*
 * Holds player settings assembled through the nested Builder. Builder defaults: mute, controller
 * shown and lock button shown are on, the other flags are off, name and subtitle are empty, speed
 * is 0, and the URL and ID are null. After build, only videoUrl and videoId can change, through
 * setVideoUrl. Builder.setVideoUrl copies the URL into the ID, so call order matters when a
 * separate ID is wanted.
 */
package com.dradenor.lib_sport_player;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * 播放器配置信息实体
 */
public final class PlayerConfig {

    private final Context context;
    private final boolean autoPlay;
    private final boolean mute;
    private final boolean showController;
    private final boolean fullScreen;
    private String videoUrl;
    private final String videoName;
    private String videoId;
    private final boolean enableCache;
    private final boolean loop;

    private final boolean showTitle;
    private final boolean showLock;
    private final String subtitle;
    private final int speed;

    /**
     * Private, so instances come only from Builder.build, which passes every field by position;
     * this parameter order must match that call.
     */
    private PlayerConfig(Context context,
                         boolean autoPlay,
                         boolean mute,
                         boolean showController,
                         boolean fullScreen,
                         String videoUrl,
                         String videoName,
                         String videoId,
                         boolean enableCache, boolean loop,
                         boolean showTitle,
                         boolean showLock,
                         String subtitle, int speed) {
        this.context = context;
        this.autoPlay = autoPlay;
        this.mute = mute;
        this.showController = showController;
        this.fullScreen = fullScreen;
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.videoId = videoId;
        this.enableCache = enableCache;
        this.loop = loop;
        this.showTitle = showTitle;
        this.showLock = showLock;
        this.subtitle = subtitle;
        this.speed = speed;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final boolean isMute() {
        return mute;
    }

    public final boolean isShowController() {
        return showController;
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    public final String getVideoName() {
        return videoName;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final boolean isEnableCache() {
        return enableCache;
    }

    public final boolean isLoop() {
        return loop;
    }

    public final boolean isShowTitle() {
        return showTitle;
    }

    public final boolean isShowLock() {
        return showLock;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final int getSpeed() {
        return this.speed;
    }

    /**
     * The ID follows the URL only while the two are equal, and two nulls count as equal. Example:
     * with URL and ID both "a.mp4", setVideoUrl("b.mp4") makes both "b.mp4"; with ID "42", only
     * the URL changes.
     */
    public final void setVideoUrl(String url) {
        // 视频id默认跟随视频地址
        if (Intrinsics.areEqual((Object) this.videoId, (Object) this.videoUrl)) {
            this.videoId = url;
        }
        this.videoUrl = url;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }


    public static final class Builder {

        private final Context context;
        private boolean autoPlay;
        private boolean mute = true;
        private boolean showController = true;
        private boolean fullScreen;
        /**
         * Stays null unless setVideoUrl is called; build does not check it.
         */
        private String videoUrl;
        private String videoName = "";
        private String videoId;
        private boolean enableCache;
        private boolean loop;
        private boolean showTitle;
        private boolean showLock = true;
        private String subtitle = "";
        /**
         * Defaults to 0 and is passed through without any range check.
         */
        private int speed;

        public Builder(Context context) {
            // Throws if context is null; the same Context goes into every config built.
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }

        public final Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public final Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public final Builder setShowController(boolean showController) {
            this.showController = showController;
            return this;
        }

        public final Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /*
        网络https地址，或者本地文件
         */
        public final Builder setVideoUrl(String videoUrl) {
            // Throws on null. Also overwrites videoId, so setVideoId must come after this call:
            // setVideoId("42") followed by setVideoUrl("a.mp4") leaves the ID as "a.mp4".
            Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
            this.videoUrl = videoUrl;
            this.videoId = videoUrl;
            return this;
        }

        /*
        视频标题
         */
        public final Builder setVideoName(String videoName) {
            // Throws on null; without this call the name is an empty string.
            Intrinsics.checkNotNullParameter(videoName, "videoName");
            this.videoName = videoName;
            return this;
        }
        /*
        视频id
         */
        public final Builder setVideoId(String videoId) {
            // Throws on null. An ID that differs from the URL no longer follows later
            // PlayerConfig.setVideoUrl calls.
            Intrinsics.checkNotNullParameter(videoId, "videoId");
            this.videoId = videoId;
            return this;
        }

        public final Builder setEnableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        /*
        显示标题
         */
        public final Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * 是否循环播放
         */
        public final Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * 是否显示锁屏按钮
         */
        public final Builder setShowLock(boolean showLock) {
            this.showLock = showLock;
            return this;
        }

        /**
         * 播放速度
         */
        public final Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Each call makes a new PlayerConfig from the current values, so the Builder can be reused
         * and later setter calls leave earlier configs unchanged.
         */
        public final PlayerConfig build() {
            return new PlayerConfig(context, autoPlay, mute, showController, fullScreen, videoUrl, videoName, videoId, enableCache, loop,
                    showTitle, showLock, subtitle, speed);
        }
    }
}
