/*
 * Holds the settings of one training item: a kind code, a name, timing and count numbers, a record
 * value, video and voice URLs, a rest time and a small-video reference. Callers read it through
 * getters. equals, hashCode and toString cover all ten fields, including voiceType, which has no
 * getter, so two models are equal only when every field matches.
 */
package com.dradenor.jump.views;

import kotlin.jvm.internal.Intrinsics;

public final class TrainModel {
    private final int voiceType;
    private final int type;
    private final String name;
    private final int time;
    private final int count;
    private final int record;
    private final String videoUrl;
    private final int restTime;
    private String voiceUrl;
    private String smallVideo;

    /**
     * Rejects a null name, videoUrl, voiceUrl or smallVideo by throwing from the Kotlin null check
     * before any field is set, which is what lets hashCode call hashCode on those strings with no
     * null guard; the int fields accept any value.
     */
    public TrainModel(int voiceType, int type, String name, int time, int count, int record, String videoUrl, int restTime, String voiceUrl, String smallVideo) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        Intrinsics.checkNotNullParameter(voiceUrl, "voiceUrl");
        Intrinsics.checkNotNullParameter(smallVideo, "smallVideo");
        this.voiceType = voiceType;
        this.type = type;
        this.name = name;
        this.time = time;
        this.count = count;
        this.record = record;
        this.videoUrl = videoUrl;
        this.restTime = restTime;
        this.voiceUrl = voiceUrl;
        this.smallVideo = smallVideo;
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final int getTime() {
        return this.time;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getRecord() {
        return this.record;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final int getRestTime() {
        return this.restTime;
    }

    public final String getVoiceUrl() {
        return this.voiceUrl;
    }

    public final String getSmallVideo() {
        return this.smallVideo;
    }

    /**
     * Any non-zero rest time counts, so a negative value such as -5 also returns true; only
     * exactly 0 means no rest.
     */
    public final boolean hasRestTime() {
        return this.restTime != 0;
    }

    @Override

    public boolean equals(Object other) {
        boolean equal = true;
        if(this == other) {
            return equal;
        }

        if(!(other instanceof TrainModel)) {
            return false;
        }

        if(this.voiceType != ((TrainModel)other).voiceType) {
            return false;
        }

        if(this.type != ((TrainModel)other).type) {
            return false;
        }

        if(!Intrinsics.areEqual(this.name, ((TrainModel)other).name)) {
            return false;
        }

        if(this.time != ((TrainModel)other).time) {
            return false;
        }

        if(this.count != ((TrainModel)other).count) {
            return false;
        }

        if(this.record != ((TrainModel)other).record) {
            return false;
        }

        if(!Intrinsics.areEqual(this.videoUrl, ((TrainModel)other).videoUrl)) {
            return false;
        }

        if(this.restTime != ((TrainModel)other).restTime) {
            return false;
        }

        if(!Intrinsics.areEqual(this.voiceUrl, ((TrainModel)other).voiceUrl)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.smallVideo, ((TrainModel)other).smallVideo)) {
            return false;
        }

        return equal;
    }

    @Override  // java.lang.Object

    public int hashCode() {
        // Folds the fields in the same order as equals with the usual multiplier 31 (0x1F): each
        // step is previous * 31 + the next field's hash, so models that are equal always hash
        // alike, and int overflow simply wraps around.
        return ((((((((Integer.hashCode(this.voiceType) * 0x1F + Integer.hashCode(this.type)) * 0x1F + this.name.hashCode()) * 0x1F + Integer.hashCode(this.time)) * 0x1F + Integer.hashCode(this.count)) * 0x1F + Integer.hashCode(this.record)) * 0x1F + this.videoUrl.hashCode()) * 0x1F + Integer.hashCode(this.restTime)) * 0x1F + this.voiceUrl.hashCode()) * 0x1F + this.smallVideo.hashCode();
    }

    @Override  // java.lang.Object

    public String toString() {
        // Lists every field, voiceType included, in constructor order.
        return "TrainModel(voiceType=" + this.voiceType + ", type=" + this.type + ", name=" + this.name + ", time=" + this.time + ", count=" + this.count + ", record=" + this.record + ", videoUrl=" + this.videoUrl + ", restTime=" + this.restTime + ", voiceUrl=" + this.voiceUrl + ", smallVideo=" + this.smallVideo + ')';
    }
}
