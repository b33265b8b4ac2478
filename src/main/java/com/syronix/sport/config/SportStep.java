/*
 * Gson-mapped step of a sport: an id, timing values, enter and exit strings, a trigger code, and
 * its angle and distance rules; keys absent from JSON leave the lists null.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SportStep {
    @SerializedName("step_id")
    public int stepId;

    @SerializedName("duration")
    public int duration;

    @SerializedName("period")
    public int period;

    @SerializedName("enter")
    public String enter;

    @SerializedName("exit")
    public String exit;

    @SerializedName("step_trigger")
    public int stepTrigger;

    @SerializedName("angle_rules")
    public ArrayList<AngleRule> angleRules; //计算角度对应的规则

    @SerializedName("distance_rules")
    public ArrayList<DistanceRule> distanceRules; //计算距离对应的规则
}
