/*
 * Gson-mapped audio cues for a sport: count-keyed hints, time-keyed audio, a background track and
 * a count sound. Both getters return the lists themselves, so edits by callers change this object.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hints {
    // 计数
    @SerializedName("keyCountDic")
    public ArrayList<CountHint> keyCounts;

    // 时间
    @SerializedName("keyTimeDic")
    public ArrayList<TimedAudio> keyTimes;

    // bgm
    @SerializedName("bgm")
    public String bgm;

    // count
    @SerializedName("count_audio")
    public String countAudio;


    public ArrayList<CountHint> getKeyCounts() {
        return keyCounts;
    }

    public ArrayList<TimedAudio> getKeyTimes() {
        return keyTimes;
    }
}
