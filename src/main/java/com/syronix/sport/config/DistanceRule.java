/*
 * Scores a pose rule by comparing two keypoint distances. The measured pair's distance is divided
 * by the reference pair's, each taken along x, along y or in a straight line as axisType selects.
 * The rule earns score times weight when the ratio lies in the inclusive min/max range, and 0
 * otherwise.
 */
package com.syronix.sport.config;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

public class DistanceRule {

    @SerializedName("rule_id")
    private int ruleId; // 规则id

    @SerializedName("rule_type")
    private int ruleType; // 距离对应的规则类型

    @SerializedName("measure_points")
    private int[] measurePoints; //计算哪两个点之间的距离

    @SerializedName("reference_points")
    private int[] referencePoints; //参照线哪两个点之间的距离

    @SerializedName("axis_type")
    private int axisType; //计算哪个轴的距离 1: x轴距离,2: y轴距离,其他:欧式距离

    @SerializedName("minRatio")
    private double minRatio; // 比例范围，在范围之内有得分

    @SerializedName("maxRatio")
    private double maxRatio; // 比例范围，在范围之内有得分

    @SerializedName("score")
    private int score; // 分数

    @SerializedName("weight")
    private double weight; // 加权系数

    @SerializedName("prompt")
    private String prompt; // 提示语

    public int getRuleId() {
        return ruleId;
    }

    public int getRuleType() {
        return ruleType;
    }

    public double getScore(PointF[] embeddings) {
        // Only the first two entries of each index array are used, and each must index into
        // embeddings.
        double distance1 = axisDistance(axisType, embeddings[measurePoints[0]].x, embeddings[measurePoints[0]].y,
                embeddings[measurePoints[1]].x, embeddings[measurePoints[1]].y);

        double distance2 = axisDistance(axisType, embeddings[referencePoints[0]].x, embeddings[referencePoints[0]].y,
                embeddings[referencePoints[1]].x, embeddings[referencePoints[1]].y);

        // E.g. axisType 2 with y gaps 30 and 60 gives 0.5, inside a 0.4 to 0.6 range, so score
        // times weight is returned.
        double ratio = distance1 / distance2;
        if (ratio < minRatio || ratio > maxRatio) {
            return 0;
        } else {
            return score * weight;
        }
    }

    /**
     * Any axisType other than 1 or 2, including 0 when the key is absent from JSON, falls to
     * straight-line distance.
     */
    private double axisDistance(int axisType, double x1, double y1, double x2, double y2) {
        if (axisType == 1) { // x轴上的距离
            return Math.abs(x1 - x2);
        } else if (axisType == 2) { // y轴上的距离
            return Math.abs(y1 - y2);
        } else { //欧式距离
            return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
        }
    }

    public String getPrompt() {
        return prompt;
    }
}
