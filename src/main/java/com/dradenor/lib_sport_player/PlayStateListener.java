/*
 * Receives the play-state codes that SportVideoPlayer forwards from its control component.
 */
package com.dradenor.lib_sport_player;

public interface PlayStateListener {
    /**
     * 播放器状态改变
     */
    void onPlayStateChanged(int playState);
}
