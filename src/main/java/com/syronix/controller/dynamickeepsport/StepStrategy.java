/*
 * Tracks which step of a multi-step exercise the user is in, moving forward either on elapsed
 * ticks or on pose scores. updateTime and updateAiResult share the index, running-time and flag
 * fields. Each call updates those fields and then reports the first-step flag, the new-step flag
 * and the index through IStepStateCallback. Until a start is found, updateAiResult searches the
 * allowed leading steps for a matching pose. getFrameScore turns a step's angle and distance rules
 * into an integer score and reports a failed required rule through onStepError.
 */
package com.syronix.controller.dynamickeepsport;

import android.graphics.PointF;

import com.syronix.sport.config.AngleRule;
import com.syronix.sport.config.DistanceRule;
import com.syronix.sport.config.SportInfo;
import com.syronix.sport.config.SportStep;

import java.util.ArrayList;

class StepStrategy {

    /**
     * Bit flags tested against SportStep.stepTrigger; a step may carry both, and updateTime treats
     * a trigger of 0 as time-driven.
     */
    private static final int TRIGGER_BY_TIME = 1;
    private static final int TRIGGER_BY_SCORE = 2;

    private ArrayList<SportStep> mSportStepList;
    private int mStepIndex = 0;
    /**
     * Number of leading steps searched for the starting pose; zero or less skips the search, and
     * the next updateTime starts at step 0.
     */
    private int mTargetStepRange;
    /**
     * Ticks spent in the current time-driven step; compared with the step's duration and cleared
     * on each advance.
     */
    private int mStepRunningTime = 0;
    private boolean mIsFirstStepFound = false;
    /**
     * Starts true and stays true through the call that locates the start; any later call clears
     * it.
     */
    private boolean mIsFirstStep = true;
    private boolean mIsNewStep = true;
    private boolean mIsLoopSteps;
    private IStepStateCallback mStateCallback;

    /**
     * @param sportSteps  运动步骤列表
     * @param targetStepRange 开始运动动作查找范围，[1,size] 代表运动步骤的从 1-size 步查找开始动作，
     *                    0 代表跳过查找运动第一步，运动第一步之前的动作无效
     * @param isLoopSteps 是否可以循环完成运动步骤，例如跳绳的动作一直重复，就是可循环的步骤
     * @param callback    步骤状态回调
     */
    StepStrategy(ArrayList<SportStep> sportSteps, int targetStepRange, boolean isLoopSteps, IStepStateCallback callback) {
        mSportStepList = sportSteps;
        mTargetStepRange = targetStepRange;
        mIsLoopSteps = isLoopSteps;
        mStateCallback = callback;
    }

    /**
     * Leaves the step list, range, loop flag and callback untouched, so the same instance runs
     * again from the search phase.
     */
    void reset() {
        mStepIndex = 0;
        mStepRunningTime = 0;
        mIsFirstStepFound = false;
        mIsFirstStep = true;
        mIsNewStep = true;
    }

    void updateTime() {
        if (!mIsFirstStepFound) {
            // With no search range the first step counts as found straight away, and timing starts
            // at step 0.
            if (mTargetStepRange <= 0) {
                mIsFirstStepFound = true;
                mIsFirstStep = true;
                mIsNewStep = true;
                mStepIndex = 0;
                mStepRunningTime = 0;
            }
        } else {
            mIsFirstStep = false;
        }

        // Without looping the index can reach size after the last step; this guard then stops
        // timing, while the callback keeps reporting that index.
        if ((mStepIndex >= 0) && (mStepIndex < mSportStepList.size())) {
            SportStep sportStep = mSportStepList.get(mStepIndex);
            if ((sportStep.stepTrigger == 0) || ((sportStep.stepTrigger & TRIGGER_BY_TIME) != 0)) {
                mStepRunningTime++;
                // Example: duration 3 gives running times 1, 2 and then 3 on the third call, which
                // moves to the next step and clears the counter.
                if (mStepRunningTime >= sportStep.duration) {
                    mStepIndex++;
                    mStepRunningTime = 0;
                    mIsNewStep = true;
                } else {
                    mIsNewStep = false;
                }
            }

            // Wraps past the last step back to the start, e.g. index 4 with 4 steps becomes 0.
            if (mIsLoopSteps) {
                mStepIndex = mStepIndex % mSportStepList.size();
            }
        }

        mStateCallback.onStepState(mIsFirstStep, mIsNewStep, mStepIndex);
    }

    int updateAiResult(PointF[] aiPoints) {
        int frameScore = 0;
        if (!mIsFirstStepFound) {
            if (mTargetStepRange > 0 && mSportStepList != null && mSportStepList.size() > 0) {
                int checkTimes = Math.min(mSportStepList.size(), mTargetStepRange);  // 检测范围可能大于step数量
                // The loop does not stop at a match, so the last matching step wins: with range 3
                // and steps 0 and 2 both scoring, the start is step 2.
                for (int i = 0; i < checkTimes; i++) {
                    frameScore = getFrameScore(mSportStepList.get(i), aiPoints);
                    if (frameScore > 0) {
                        mIsFirstStepFound = true;
                        mIsFirstStep = true;
                        mIsNewStep = true;
                        mStepIndex = i;
                    }
                }
            }
        } else {
            mIsFirstStep = false;
        }

        // The current step is scored again here, so the return value is this step's score and not
        // the search score. A score-driven step may also advance on the same frame it was found.
        if ((mStepIndex >= 0) && (mStepIndex < mSportStepList.size())) {
            SportStep sportStep = mSportStepList.get(mStepIndex);
            frameScore = getFrameScore(sportStep, aiPoints);

            // Only score-driven steps advance here, and only on a positive score.
            if ((sportStep.stepTrigger & TRIGGER_BY_SCORE) != 0) {
                if (frameScore > 0) {
                    mStepIndex++;
                    mIsNewStep = true;
                } else {
                    mIsNewStep = false;
                }

                if (mIsLoopSteps) {
                    mStepIndex = mStepIndex % mSportStepList.size();
                }
            }
        }

        mStateCallback.onStepState(mIsFirstStep, mIsNewStep, mStepIndex);
        return frameScore;
    }

    /**
     * Required rules gate the score: every required rule must score nonzero, and only then are
     * preferred rules added. Example: required angles 0.8 and 1.0, a preferred angle 0.5 and no
     * distance rules give 2.3, which is returned as 2.
     */
    private int getFrameScore(SportStep sportStep, PointF[] aiPoints) {
        boolean hasRequiredAngleRule = true;
        double angleScore = 0, relativeScore;
        // A non-empty list with no required rule leaves this gate false, which also blocks the
        // preferred rules of both kinds.
        if (sportStep.angleRules != null && sportStep.angleRules.size() > 0) {
            hasRequiredAngleRule = false;
            angleScore = 0;
            for (AngleRule rule : sportStep.angleRules) {
                if (rule.getRuleType() == SportInfo.RequirementLevel.REQUIRED.value) {
                    relativeScore = rule.getScore(aiPoints);
                    if (relativeScore == 0) {  // 不满足强制约束，直接出错，后续规则不再进行计算
                        mStateCallback.onStepError(sportStep.stepId, rule.getRuleId());
                        angleScore = 0;
                        break;
                    } else {
                        angleScore += relativeScore;
                    }
                }
            }
            // The gate passes only on a positive required sum; a failed required rule resets the
            // sum to 0, so the gate fails too.
            if (angleScore > 0) {
                hasRequiredAngleRule = true;
            }
        }

        boolean hasRequiredDistanceRule = true;
        double distanceScore = 0;
        if (sportStep.distanceRules != null && sportStep.distanceRules.size() > 0) {
            hasRequiredDistanceRule = false;
            distanceScore = 0;
            for (DistanceRule rule : sportStep.distanceRules) {
                if (rule.getRuleType() == SportInfo.RequirementLevel.REQUIRED.value) {
                    relativeScore = rule.getScore(aiPoints);
                    if (relativeScore == 0) { // 不满足强制约束，直接出错，后续规则不再进行计算
                        mStateCallback.onStepError(sportStep.stepId, rule.getRuleId());
                        distanceScore = 0;
                        break;
                    } else {
                        distanceScore += relativeScore;
                    }
                }
            }
            if (distanceScore > 0) {
                hasRequiredDistanceRule = true;
            }
        }

        // Both gates must pass; a null or empty rule list leaves its gate true.
        if (hasRequiredAngleRule && hasRequiredDistanceRule) {
            if (sportStep.angleRules != null && sportStep.angleRules.size() > 0) {
                for (AngleRule rule : sportStep.angleRules) {
                    if (rule.getRuleType() == SportInfo.RequirementLevel.PREFERRED.value) {
                        angleScore += rule.getScore(aiPoints);
                    }
                }
            }
            if (sportStep.distanceRules != null && sportStep.distanceRules.size() > 0) {
                for (DistanceRule rule : sportStep.distanceRules) {
                    if (rule.getRuleType() == SportInfo.RequirementLevel.PREFERRED.value) {
                        distanceScore += rule.getScore(aiPoints);
                    }
                }
            }
        }

        // For non-negative sums, adding 0.5 before truncation rounds halves up, e.g. 2.5 gives 3.
        return (int) (angleScore + distanceScore + 0.5);  // 四舍五入取整
    }

    boolean isFirstStep() {
        return mIsFirstStep;
    }

    boolean isNewStep() {
        return mIsNewStep;
    }

    int getStepIndex() {
        return mStepIndex;
    }

    /**
     * onStepState receives mIsFirstStep as isNewSport. onStepError can fire several times per
     * frame, once per failing rule kind in each step scored.
     */
    interface IStepStateCallback {
        void onStepState(boolean isNewSport, boolean isNewStep, int stepIndex);

        void onStepError(int stepId, int ruleId);
    }


}
