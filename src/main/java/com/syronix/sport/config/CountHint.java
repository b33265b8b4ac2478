/*
 * Gson-mapped hint keyed by count, holding an audio name, an image name and text.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

public class CountHint implements Comparable{
    // 计数,前置音效,bottomimg
    @SerializedName("count")
    public int count;

    @SerializedName("audio")
    public String audio;

    @SerializedName("addCountBottomImg")
    public String addCountBottomImage;

    @SerializedName("addCountStr")
    public String addCountText;

    @Override
    public int compareTo(Object o) {
        // Orders hints by ascending count; the cast throws ClassCastException for any argument
        // that is not a CountHint.
        return count - ((CountHint)o).count;
    }
}
