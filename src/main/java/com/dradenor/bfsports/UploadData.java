/*
 * Carries one game report across the binder as a flat Parcelable of ints and strings. It is filled
 * through setters on one side and rebuilt by CREATOR in GameAidlInterface.Stub on the other.
 * writeToParcel and the Parcel constructor walk the same eighteen fields in the same order, with
 * no length or version marker. The two must therefore change together, and both processes must use
 * the same class.
 */
package com.dradenor.bfsports;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game report as handed from the game screen to the port service: the jump result, the GT
 * task ids and the local picture and video of the round.
 */
public class UploadData implements Parcelable {

    /**
     * A new instance holds 0 in every int field and null in every string field. Setters check no
     * ranges, so any value is carried as given.
     */
    private int type;
    private int duration;
    private int num;
    private int interruptTimes;
    private String detail;
    private String localId;
    private String jumpFrom;
    private int isPx;
    private int score;
    private int grade;
    private int sex;
    private String passId;
    private String gtBehaviorId;
    private String gtTaskId;
    private String gtActivityId;
    private int gtType;
    /**
     * Only the path strings are parcelled; the video and image files themselves stay where they
     * are.
     */
    private String videoPath;
    private String imagePath;

    public UploadData() {
    }

    /**
     * Reads in exactly the write order of writeToParcel; mixing up an int slot and a string slot
     * would misread every later field. Null strings come back as null.
     */
    protected UploadData(Parcel in) {
        type = in.readInt();
        duration = in.readInt();
        num = in.readInt();
        interruptTimes = in.readInt();
        detail = in.readString();
        localId = in.readString();
        jumpFrom = in.readString();
        isPx = in.readInt();
        score = in.readInt();
        grade = in.readInt();
        sex = in.readInt();
        passId = in.readString();
        gtBehaviorId = in.readString();
        gtTaskId = in.readString();
        gtActivityId = in.readString();
        gtType = in.readInt();
        videoPath = in.readString();
        imagePath = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getInterruptTimes() {
        return interruptTimes;
    }

    public void setInterruptTimes(int interruptTimes) {
        this.interruptTimes = interruptTimes;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getJumpFrom() {
        return jumpFrom;
    }

    public void setJumpFrom(String jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public int getIsPx() {
        return isPx;
    }

    public void setIsPx(int isPx) {
        this.isPx = isPx;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getGtBehaviorId() {
        return gtBehaviorId;
    }

    public void setGtBehaviorId(String gtBehaviorId) {
        this.gtBehaviorId = gtBehaviorId;
    }

    public String getGtTaskId() {
        return gtTaskId;
    }

    public void setGtTaskId(String gtTaskId) {
        this.gtTaskId = gtTaskId;
    }

    public String getGtActivityId() {
        return gtActivityId;
    }

    public void setGtActivityId(String gtActivityId) {
        this.gtActivityId = gtActivityId;
    }

    public int getGtType() {
        return gtType;
    }

    public void setGtType(int gtType) {
        this.gtType = gtType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it at the same position in the Parcel
        // constructor. Appending at the end keeps earlier positions, but both processes still need
        // the new class.
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeInt(num);
        dest.writeInt(interruptTimes);
        dest.writeString(detail);
        dest.writeString(localId);
        dest.writeString(jumpFrom);
        dest.writeInt(isPx);
        dest.writeInt(score);
        dest.writeInt(grade);
        dest.writeInt(sex);
        dest.writeString(passId);
        dest.writeString(gtBehaviorId);
        dest.writeString(gtTaskId);
        dest.writeString(gtActivityId);
        dest.writeInt(gtType);
        dest.writeString(videoPath);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * GameAidlInterface.Stub uses this to rebuild reports after the presence flag. newArray gives
     * a typed array of nulls for array parcelling.
     */
    public static final Creator<UploadData> CREATOR = new Creator<UploadData>() {
        @Override
        public UploadData createFromParcel(Parcel in) {
            return new UploadData(in);
        }

        @Override
        public UploadData[] newArray(int size) {
            return new UploadData[size];
        }
    };
}
