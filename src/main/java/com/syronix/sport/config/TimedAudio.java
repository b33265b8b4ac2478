/*
 * Gson-mapped pairing of an integer time with an audio name.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

public class TimedAudio {
    @SerializedName("time")
    public int time;

    @SerializedName("audio")
    public String audio;
}
