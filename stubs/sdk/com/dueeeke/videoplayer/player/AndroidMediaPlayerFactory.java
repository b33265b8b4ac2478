// Stand-in for DKVideoPlayer's Android MediaPlayer factory (the library isn't served here):
// create() gives a factory whose engines play through android.media.MediaPlayer.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;


public final class AndroidMediaPlayerFactory extends PlayerFactory {

    public static AndroidMediaPlayerFactory create() {
        return new AndroidMediaPlayerFactory();
    }

    /**
     * The context argument is ignored in this stub and the engine is built without it, whereas the
     * library hands the context to its AndroidMediaPlayer.
     */
    @Override
    public AbstractPlayer createPlayer(Context context) {
        return new MediaEngine();
    }

    /** One MediaPlayer. */
    static final class MediaEngine extends AbstractPlayer {
        private final MediaPlayer player = new MediaPlayer();

        MediaEngine() {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) listener.onPrepared();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) listener.onCompletion();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) listener.onError(what, extra);
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (listener != null) listener.onInfo(what, extra);
                    return true;
                }
            });
        }

        @Override
        public void setDataSource(String url) throws Exception {
            player.setDataSource(url);
        }

        @Override
        public void prepareAsync() {
            player.prepareAsync();
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public void reset() {
            player.reset();
        }

        @Override
        public void release() {
            player.release();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void seekTo(long msec) {
            player.seekTo((int) msec);
        }

        @Override
        public long getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return player.getDuration();
        }

        @Override
        public void setLooping(boolean looping) {
            player.setLooping(looping);
        }

        @Override
        public void setVolume(float left, float right) {
            player.setVolume(left, right);
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            player.setDisplay(holder);
        }
    }
}
