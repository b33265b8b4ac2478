/*
 * Extends the basic jump result with game counters and redefines equality and text output. The
 * counters are score, total score, ball count, level, level change, good and bad touches and the
 * final state. equals treats two results as equal when sportNumber and every detail counter except
 * totalScore match; it ignores the other inherited fields and the body points. toString repeats
 * the inherited frame metadata but leaves out validCount and totalScore, and lists the body points
 * by name when they are present.
 */
package com.syronix.sport;

/*
 * 跳绳的基本结果与详细统计
 */
public class JumpRopeDetailResult extends JumpRopeResult {

    public int score = 0;                   // 分数
    public int totalScore = 0;              // 总分
    public int ballCount = 0;               // 球总数
    /**
     * Level and level direction start at 1; the other counters start at 0.
     */
    public int level = 1;                   // 等级
    public int levelDirection = 1;          // 等级变化
    public int touchedGoodBall = 0;         // 总接触正确球数
    public int touchedBadBall = 0;          // 总接触错误球数
    public boolean fineState = false;       // 最终运镜状态

    /*
     * @brief 比较是否和相同数据值
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference returns true without comparing fields.
        if (obj == this) {
            return true;
        } else if (!(obj instanceof JumpRopeDetailResult)) {
            return false;
        } else {
            JumpRopeDetailResult Right = (JumpRopeDetailResult) obj;
            // Compares primitive fields only, so two results with different bodyPoints arrays can
            // still be equal.
            return (Right.sportNumber == sportNumber) &&
                (Right.score == score) &&
                (Right.ballCount == ballCount) &&
                (Right.level == level) &&
                (Right.levelDirection == levelDirection) &&
                (Right.touchedGoodBall == touchedGoodBall) &&
                (Right.touchedBadBall == touchedBadBall) &&
                (Right.fineState == fineState);
        }
    }

    /**
     * Builds one comma-separated key:value line; the header reads JumpRopeResult:, as in the base
     * class.
     */
    @Override
    public String toString() {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("JumpRopeResult:");
        msgBuilder.append("mSportNumber:").append(sportNumber).append(",");
        msgBuilder.append("mScore:").append(score).append(",");
        msgBuilder.append("mBallCount:").append(ballCount).append(",");
        msgBuilder.append("mLevel:").append(level).append(",");
        msgBuilder.append("mLevelDirection:").append(levelDirection).append(",");
        msgBuilder.append("mTotalTouchedGoodBall:").append(touchedGoodBall).append(",");
        msgBuilder.append("mTotalTouchedBadBall:").append(touchedBadBall).append(",");
        msgBuilder.append("mIsFineState:").append(fineState).append(",");
        msgBuilder.append("mInterruptCount:").append(interruptCount).append(",");
        msgBuilder.append("mInferenceCost:").append(inferenceCost).append(",");
        msgBuilder.append("mFrameWidth:").append(frameWidth).append(",");
        msgBuilder.append("mFrameHeight:").append(frameHeight).append(",");
        msgBuilder.append("mFrameAngle:").append(frameAngle).append(",");
        msgBuilder.append("mFramesPerJump:").append(framesPerJump).append(",");
        // Expects at least 14 non-null points, indexed as in BodyPart. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a null element throws NullPointerException.
        if (bodyPoints != null) {
            msgBuilder.append(",").append("mBodyPoints:").append("rightShoulder(").append(bodyPoints[0].x).append(",").append(bodyPoints[0].y).append("),")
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
