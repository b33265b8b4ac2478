// Stand-in for DKVideoPlayer's player abstraction (the library isn't served here): one media
// engine that a VideoView drives. The engine here is Android's MediaPlayer (see AndroidMediaPlayerFactory).
package com.dueeeke.videoplayer.player;

import android.view.SurfaceHolder;

public abstract class AbstractPlayer {

    /** Events of the engine, reported to the VideoView. */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);
    }

    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void setDataSource(String url) throws Exception;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void seekTo(long msec);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setLooping(boolean looping);

    public abstract void setVolume(float left, float right);

    public abstract void setDisplay(SurfaceHolder holder);
}
