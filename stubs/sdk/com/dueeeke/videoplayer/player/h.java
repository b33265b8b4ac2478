// Stand-in for DKVideoPlayer's VideoViewManager (obfuscated name as the app's code uses it): holds the
// global settings (h.a(config) sets them, h.a() reads them).
package com.dueeeke.videoplayer.player;

public final class h {

    private static volatile g config;

    private h() {
    }

    public static void a(g value) {
        config = value;
    }

    public static g a() {
        g current = config;
        if (current == null) {
            synchronized (h.class) {
                if (config == null) {
                    config = g.a().a();
                }
                current = config;
            }
        }
        return current;
    }
}
