/*
 * Holds one online PK rival as mutable fields: uid, avatar, name, a count, an rid, a list of
 * integer details and an int isPk flag, each with a plain getter and setter. The no-argument
 * constructor fills zeros, empty strings and a new empty list. getName layers a display fallback
 * over the raw name.
 */
package com.dradenor.jump.models;

import java.util.ArrayList;
import java.util.List;

public final class PkOnlineModel {

    private long rivalUid;

    private String rivalAvatar;

    private String rivalName;

    private long rivalNum;

    private long rivalRid;

    private List<Integer> rivalDetail;

    public final String getName() {
        String name = rivalName;
        // An empty name is replaced by a fixed fallback name, so a default-constructed model shows
        // the fallback while getRivalName still returns the empty string.
        return name.length() == 0 ? "运动少年" : rivalName;
    }

    private int isPk;

    public PkOnlineModel(long rivalUid, String rivalAvatar, String rivalName, long rivalNum, long rivalRid, List<Integer> rivalDetail, int isPk) {
        super();

        this.rivalUid = rivalUid;
        this.rivalAvatar = rivalAvatar;
        this.rivalName = rivalName;
        this.rivalNum = rivalNum;
        this.rivalRid = rivalRid;
        this.rivalDetail = rivalDetail;
        this.isPk = isPk;

    }

    public final long getRivalUid() {
        return rivalUid;
    }

    public final void setRivalUid(long rivalUid) {
        this.rivalUid = rivalUid;
    }

    public final String getRivalAvatar() {
        return rivalAvatar;
    }

    public final void setRivalAvatar(String rivalAvatar) {
        this.rivalAvatar = rivalAvatar;
    }

    public final String getRivalName() {
        return rivalName;
    }

    public final void setRivalName(String rivalName) {
        this.rivalName = rivalName;
    }

    public final long getRivalNum() {
        return rivalNum;
    }

    public final void setRivalNum(long rivalNum) {
        this.rivalNum = rivalNum;
    }

    public final long getRivalRid() {
        return rivalRid;
    }

    public final void setRivalRid(long rivalRid) {
        this.rivalRid = rivalRid;
    }

    public final List<Integer> getRivalDetail() {
        return rivalDetail;
    }

    public final void setRivalDetail(List<Integer> rivalDetail) {
        this.rivalDetail = rivalDetail;
    }

    /**
     * Returns the stored int as is, not a boolean.
     */
    public final int isPk() {
        return isPk;
    }

    public final void setPk(int isPk) {
        this.isPk = isPk;
    }

    public PkOnlineModel() {
        // Delegates to the full constructor with zero ids and counts, empty avatar and name, a new
        // empty ArrayList and isPk 0.
        this(0L,"",
                "",0L,
                0L,new ArrayList<>(),
                0);
    }

}
