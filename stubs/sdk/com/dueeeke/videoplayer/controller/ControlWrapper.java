// Stand-in for DKVideoPlayer's ControlWrapper (the library isn't served here): what control
// components may do with the player and its controller. toggleLockState() toggles the lock.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Holds a VideoView and this stub's controller directly and has only some of the library's
 * ControlWrapper methods; the library's class wraps its player and controller interfaces.
 */
public final class ControlWrapper {

    private final VideoView<?> player;
    private final GestureVideoController controller;

    public ControlWrapper(VideoView<?> player, GestureVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void replay() {
        player.replay();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Plays when paused, pauses when playing. */
    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    public void toggleFullScreen() {
        if (player.isFullScreen()) {
            player.stopFullScreen();
        } else {
            player.startFullScreen();
        }
    }

    public boolean isMute() {
        return player.isMute();
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    /** Toggles the controller's lock. */
    public void toggleLockState() {
        controller.setLocked(!controller.isLocked());
    }

    public boolean isLocked() {
        return controller.isLocked();
    }

    public boolean isShowing() {
        return controller.isShowing();
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide();
    }
}
