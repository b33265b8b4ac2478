// Stand-in for DKVideoPlayer's control component interface (obfuscated name as the app's code uses it):
// a part of the controller UI that follows the player's states.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface b_2 {
    void attach(a_2 controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
