/*
 * Holds the seven text values of a shareable sport summary (title, distance, duration, calories,
 * steps, subtitle and share link) and moves them between components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, title first and shareUrl
 * last. The static CREATOR is what the platform uses to rebuild single instances and arrays from a
 * Parcel.
 */
package com.dradenor.sports.activity.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BFSportShareModel implements Parcelable {
    private String calories;
    private String distance;
    private String duration;
    private String shareUrl;
    private String steps;
    private String subtitle;
    private String title;

    /**
     * Parcelable requires a public static field with exactly this name, and unmarshalling looks it
     * up by that name.
     */
    public static final Creator CREATOR = new Creator(null);

    public static final class Creator implements Parcelable.Creator<BFSportShareModel> {
        public BFSportShareModel createModel(Parcel parcel) {
            return new BFSportShareModel(parcel);
        }

        public BFSportShareModel[] newModelArray(int i) {
            return new BFSportShareModel[i];
        }

        private Creator() {
        }

        @Override
        public BFSportShareModel createFromParcel(Parcel parcel) {
            return createModel(parcel);
        }

        @Override
        public BFSportShareModel[] newArray(int i) {
            return newModelArray(i);
        }

        public Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final String getCalories() {
        return this.calories;
    }

    public final void setCalories(String calories) {
        this.calories = calories;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors are involved.
        return 0;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final void setDistance(String distance) {
        this.distance = distance;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final String getSteps() {
        return this.steps;
    }

    public final void setSteps(String steps) {
        this.steps = steps;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public BFSportShareModel() {
        // Mask 127 is binary 1111111, so all seven bits are set: title, subtitle and shareUrl
        // become "" and distance, duration, calories and steps become "--".
        this(null, null, null, null, null, null, null, 127, null);
    }

    public BFSportShareModel(String title, String distance, String duration, String calories, String steps, String subtitle, String shareUrl) {
        this.title = title;
        this.distance = distance;
        this.duration = duration;
        this.calories = calories;
        this.steps = steps;
        this.subtitle = subtitle;
        this.shareUrl = shareUrl;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public BFSportShareModel(String title, String distance, String duration, String calories, String steps, String subtitle, String shareUrl, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example mask 6 (bits 2 and 4) keeps the given title but turns distance and duration
        // into "--".
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "--" : distance, (mask & 4) != 0 ? "--" : duration, (mask & 8) != 0 ? "--" : calories, (mask & 16) != 0 ? "--" : steps, (mask & 32) != 0 ? "" : subtitle, (mask & 64) != 0 ? "" : shareUrl);
    }

    public BFSportShareModel(Parcel parcel) {
        // Java evaluates arguments left to right, so the reads fill title, distance, duration,
        // calories, steps, subtitle and shareUrl, matching the write order. A null written by
        // writeToParcel reads back as null, not as one of the defaults.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the wire format. Adding or moving a field means changing
        // the Parcel constructor the same way, or every later field shifts.
        parcel.writeString(this.title);
        parcel.writeString(this.distance);
        parcel.writeString(this.duration);
        parcel.writeString(this.calories);
        parcel.writeString(this.steps);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.shareUrl);
    }
}
