/*
 * Gson-mapped effect entry: an integer effect type and the point indices it uses.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

public class EffectRule {

    @SerializedName("effect_type")
    public int effectType;

    @SerializedName("effect_points")
    public int[] effectPoints; //动画对应的点位
}
