/*
 * Scores one pose rule from keypoint angles. getScore walks the point indices in triples,
 * computeAngle turns each triple into an angle of 0 to 360 degrees at the middle point, and the
 * first angle inside the inclusive min/max range earns score times weight.
 */
package com.syronix.sport.config;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;
import com.syronix.log.Logger;

public class AngleRule {

    private static final Logger logger = Logger.getLogger("DynamicKeepSportController");

    @SerializedName("rule_id")
    private int ruleId; // 规则id

    @SerializedName("rule_type")
    private int ruleType; // 角度对应的规则类型

    @SerializedName("points")
    private int[] points; // 计算某一个角度需要的点

    @SerializedName("minDegree")
    private int minDegree; // 角度范围，在范围之内有得分

    @SerializedName("maxDegree")
    private int maxDegree; // 角度范围，在范围之内有得分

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

    /**
     * 获取这条规则的得分，如果有多组点，有一组得分就算得分
     */
    public double getScore(PointF[] embeddings) {
        double score = 0;
        // Drops leftover indices that do not form a full triple, e.g. 7 indices give 6, so two
        // angles.
        int trunc = (points.length / 3) * 3;
        for (int i = 0; i < trunc; i += 3) { //每3个点算一个角度。
            // Each index must be a valid position in embeddings, or this throws.
            double x1 = embeddings[points[i]].x;
            double y1 = embeddings[points[i]].y;
            double x2 = embeddings[points[i + 1]].x;
            double y2 = embeddings[points[i + 1]].y;
            double x3 = embeddings[points[i + 2]].x;
            double y3 = embeddings[points[i + 2]].y;
            int angle = computeAngle(x1, y1, x2, y2, x3, y3);
            if (angle >= minDegree && angle <= maxDegree) { // 只要有一个得分就算得分
                logger.debug("scoreDebug, getScore, angle=%d, mMinDegree:%d, mMaxDegree:%d, score:%d",
                        angle, minDegree, maxDegree, (int) (this.score * this.weight));
                // E.g. score 10 and weight 0.5 return 5.0; the log above shows the truncated int.
                return (double)this.score * this.weight;
            } //计算角度需要3个点，3个点算一组，要依次计算每组的角度，如果有一个角度符合，就算得分
        }

        logger.error("scoreDebug, getScore, score:0");
        // Reached when no triple fits the range or points has fewer than 3 entries, so the result
        // is 0.
        return score;
    }

    /**
     * 根据关键点，计算角度
     */
    private int computeAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
        // Worked: p1 (0,0), p2 (1,0), p3 (1,1) give a=1, b=1, c=2, so the cosine is 0 and the
        // angle 90; the +0.5 rounds to the nearest degree.
        double a = squaredDistance(x1, y1, x2, y2);  //(p1, p2) 两点之间的距离*距离
        double b = squaredDistance(x2, y2, x3, y3);  //(p2, p3) 两点之间的距离*距离
        double c = squaredDistance(x1, y1, x3, y3);  //(p1, p3) 两点之间的距离*距离

        // 余弦定理，计算角度，计算值在0-180度
        int angle = (int) (Math.acos((a + b - c) / (2 * Math.sqrt(a) * Math.sqrt(b))) / Math.PI * 180 + 0.5);

        //用向量(p1, p2)与(p2, p3) 的叉积 的正负号判断，p2为顶点的两向量的转向，即确定角度是180度以内还是以外
        if ((x2 - x1) * (y3 - y2) - (x3 - x2) * (y2 - y1) > 0) {  //顺时针,圆规转动的方向
            // In that example the cross product is 1*1 - 0*0 = 1 > 0, so 90 is kept.
            return angle;
        } else {
            // With p3 (1,-1) the product is -1 and 270 is returned; collinear points (product 0)
            // also land here.
            return  360 - angle;
        }
    }

    /**
     * 两点距离的平方
     */
    private double squaredDistance(double x1, double y1, double x2, double y2) {
        return Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2);
    }

    public String getPrompt() {
        return prompt;
    }
}
