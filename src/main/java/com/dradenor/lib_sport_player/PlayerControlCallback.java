/*
 * No-argument action callback that SportVideoPlayer hands to the controller's default components.
 */
package com.dradenor.lib_sport_player;

public interface PlayerControlCallback {
    void onAction();
}
