// Stand-in for DKVideoPlayer's global player settings and their builder (the library isn't served here).
package com.dueeeke.videoplayer.player;

public final class VideoViewConfig {

    /** Whether played media may be cached. */
    public final boolean enableMediaCache;
    /** Whether full screen is allowed; the controller lets gestures change the position with it. */
    public final boolean enableFullScreen;
    /** Whether playback starts on a mobile network without asking. */
    public final boolean playOnMobileNetwork;
    /** Whether the player takes the audio focus. */
    public final boolean enableAudioFocus;
    /** The engine factory; null means Android's MediaPlayer. */
    public final PlayerFactory playerFactory;

    private VideoViewConfig(Builder builder) {
        enableMediaCache = builder.enableMediaCache;
        enableFullScreen = builder.enableFullScreen;
        playOnMobileNetwork = builder.playOnMobileNetwork;
        enableAudioFocus = builder.enableAudioFocus;
        playerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean enableMediaCache;
        private boolean enableFullScreen;
        private boolean playOnMobileNetwork;
        private boolean enableAudioFocus = true;
        private PlayerFactory playerFactory;

        public Builder setEnableMediaCache(boolean value) {
            enableMediaCache = value;
            return this;
        }

        public Builder setEnableFullScreen(boolean value) {
            enableFullScreen = value;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean value) {
            playOnMobileNetwork = value;
            return this;
        }

        public Builder setEnableAudioFocus(boolean value) {
            enableAudioFocus = value;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory factory) {
            playerFactory = factory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
