/*
 * Holds three strings for one video, each reachable through two getter and setter pairs that share
 * a field. A value written through setVideoUrl is the one getUrl returns, and the same holds for
 * name and id.
 */
package com.dradenor.lib_sport_player.model;

import java.io.Serializable;

/**
 * A video to play: its address, name and id (the key of its saved position). Passed between
 * screens as the "VIDEO_INFO" extra. videoUrl/videoName/videoId are the same values under the
 * names the player screen uses.
 */
public class VideoInfo implements Serializable {

    /**
     * A fixed version id, so a serialized instance still reads back after the class is rebuilt, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields start as empty strings rather than null, and they only become null if a setter is
     * given null.
     */
    private String url = "";
    private String name = "";
    private String id = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return url;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }

    public String getVideoName() {
        return name;
    }

    public void setVideoName(String videoName) {
        this.name = videoName;
    }

    public String getVideoId() {
        return id;
    }

    public void setVideoId(String videoId) {
        this.id = videoId;
    }
}
