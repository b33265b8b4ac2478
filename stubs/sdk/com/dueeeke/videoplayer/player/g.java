// Stand-in for DKVideoPlayer's global player settings and their builder (obfuscated names as the app's
// code calls them: g.a() makes a builder; a/b/c/d set the flags; a(e) sets the factory; a() builds).
package com.dueeeke.videoplayer.player;

public final class g {

    /** Whether played media may be cached (set by Builder.a(boolean)). */
    public final boolean a;
    /** Whether the position may be changed by gestures / full screen is allowed (Builder.b). */
    public final boolean b;
    /** Whether playback starts on a mobile network without asking (Builder.c). */
    public final boolean c;
    /** Whether the player takes the audio focus (Builder.d). */
    public final boolean d;
    /** The engine factory (Builder.a(e)); null means Android's MediaPlayer. */
    public final e factory;

    private g(Builder builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        factory = builder.factory;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private boolean a;
        private boolean b;
        private boolean c;
        private boolean d = true;
        private e factory;

        public Builder a(boolean value) {
            a = value;
            return this;
        }

        public Builder b(boolean value) {
            b = value;
            return this;
        }

        public Builder c(boolean value) {
            c = value;
            return this;
        }

        public Builder d(boolean value) {
            d = value;
            return this;
        }

        public Builder a(e playerFactory) {
            factory = playerFactory;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
