// Stand-in for DKVideoPlayer's VideoViewManager (the library isn't served here): holds the global
// settings.
package com.dueeeke.videoplayer.player;

public final class VideoViewManager {

    private static volatile VideoViewConfig config;

    private VideoViewManager() {
    }

    /**
     * Later calls replace the config here; DKVideoPlayer keeps only the first.
     */
    public static void setConfig(VideoViewConfig value) {
        config = value;
    }

    public static VideoViewConfig getConfig() {
        VideoViewConfig current = config;
        if (current == null) {
            synchronized (VideoViewManager.class) {
                if (config == null) {
                    config = VideoViewConfig.newBuilder().build();
                }
                current = config;
            }
        }
        return current;
    }
}
