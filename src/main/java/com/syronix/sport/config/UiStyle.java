/*
 * Gson-mapped display options: two background colours as ints and three flags; keys absent from
 * JSON leave 0 or false.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

public class UiStyle {
    @SerializedName("keyCountChangeScoreBGColor")
    public int keyCountBgColor;

    @SerializedName("keyTimeChangeTimeBGColor")
    public int keyTimeBgColor;

    @SerializedName("hasAddCountLab")
    public boolean hasAddCountLab;

    @SerializedName("hasBreakLab")
    public boolean hasBreakLab;

    @SerializedName("hasNewRecordImg")
    public boolean hasNewRecordImg;
}
