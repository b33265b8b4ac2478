/*
 * Base result for the jump-rope callbacks: public, mutable counters and frame metadata, all
 * starting at 0, plus an optional array of body key points. toString renders them as one
 * comma-separated line and adds the 14 labelled points only when the array is set.
 */
package com.syronix.sport;

import android.graphics.PointF;

/**
 * 跳绳的基本结果，包括计数、状态与细节，
 */
public class JumpRopeResult {
    public int sportNumber = 0;             // 跳绳计数
    public int validCount = 0;
    public int interruptCount = 0;
    public int inferenceCost = 0;           // 检测耗时
    public int frameWidth = 0;              // 输入帧宽度
    public int frameHeight = 0;             // 输入帧高度
    public int frameAngle = 0;              // 输入的倾角
    public int framesPerJump = 0;

    /**
     * Null until filled; when set, index i belongs to the BodyPart with ordinal i, e.g. index 8 is
     * right_foot.
     */
    public PointF[] bodyPoints = null;          // 关键点归一化坐标

    /**
     * With default values the output ends at mFramesPerJump:0, with nothing after it.
     */
    @Override
    public String toString() {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("JumpRopeResult:");
        msgBuilder.append("mSportNumber:").append(sportNumber).append(",");
        msgBuilder.append("mValidCount:").append(validCount).append(",");
        msgBuilder.append("mInterruptCount:").append(interruptCount).append(",");
        msgBuilder.append("mInferenceCost:").append(inferenceCost).append(",");
        msgBuilder.append("mFrameWidth:").append(frameWidth).append(",");
        msgBuilder.append("mFrameHeight:").append(frameHeight).append(",");
        msgBuilder.append("mFrameAngle:").append(frameAngle).append(",");
        msgBuilder.append("mFramesPerJump:").append(framesPerJump).append(",");
        // The labels follow BodyPart order; fewer than 14 elements, or a null element, throws an
        // exception.
        if (null != bodyPoints) {
            msgBuilder.append(",").append("mPointsCoord:").append("rightShoulder(").append(bodyPoints[0].x).append(",").append(bodyPoints[0].y).append("),")
                .append("rightElbow(").append(bodyPoints[1].x).append(",").append(bodyPoints[1].y).append("),")
                .append("rightHand(").append(bodyPoints[2].x).append(",").append(bodyPoints[2].y).append("),")
                .append("leftShoulder(").append(bodyPoints[3].x).append(",").append(bodyPoints[3].y).append("),")
                .append("leftElbow(").append(bodyPoints[4].x).append(",").append(bodyPoints[4].y).append("),")
                .append("leftHand(").append(bodyPoints[5].x).append(",").append(bodyPoints[5].y).append("),")
                .append("rightButtocks(").append(bodyPoints[6].x).append(",").append(bodyPoints[6].y).append("),")
                .append("rightKnee(").append(bodyPoints[7].x).append(",").append(bodyPoints[7].y).append("),")
                .append("rightFoot(").append(bodyPoints[8].x).append(",").append(bodyPoints[8].y).append("),")
                .append("leftButtocks(").append(bodyPoints[9].x).append(",").append(bodyPoints[9].y).append("),")
                .append("leftKnee(").append(bodyPoints[10].x).append(",").append(bodyPoints[10].y).append("),")
                .append("leftFoot(").append(bodyPoints[11].x).append(",").append(bodyPoints[11].y).append("),")
                .append("head(").append(bodyPoints[12].x).append(",").append(bodyPoints[12].y).append("),")
                .append("neck(").append(bodyPoints[13].x).append(",").append(bodyPoints[13].y).append(")");
        }
        return msgBuilder.toString();
    }
}
