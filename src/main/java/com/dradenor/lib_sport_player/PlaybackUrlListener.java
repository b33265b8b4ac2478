/*
 * Callback reporting a video URL as ready, or as failed with a type and a message.
 */
package com.dradenor.lib_sport_player;

public interface PlaybackUrlListener {
    void onUrlError(String videoUrl, String type, String msg);

    void onUrlReady(String videoUrl);
}
