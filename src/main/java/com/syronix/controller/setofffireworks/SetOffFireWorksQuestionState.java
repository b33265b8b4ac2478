/*
 * Holds the mutable state of one fireworks quiz question: whether it is waiting or answered,
 * whether the answer was right, the shake-animation phase and its start time, an overtime flag,
 * and the start time of the correct-answer animation. Setters store values without validation. The
 * predicate methods compare the stored ints with the constants, so a value outside the constants
 * makes every matching predicate false.
 */
package com.syronix.controller.setofffireworks;

public final class SetOffFireWorksQuestionState {

    /**
     * Companion has only a private constructor and no members.
     */
    public static final Companion Companion = new Companion();
    public static final int STATE_WAITING = 0;
    public static final int STATE_ANSWERED = 1;

    public static final int ANIMATION_STATE_UNDO = 0;
    public static final int ANIMATION_STATE_RUNNING = 1;
    public static final int ANIMATION_STATE_DONE = 2;


    private final int questionId;

    /**
     * Defaults to 0, which is STATE_WAITING, so a new question counts as waiting for an answer.
     */
    private int state;    // 0 waiting 1 answered
    private boolean isAnswerRight;

    /**
     * Defaults to 0, which is ANIMATION_STATE_UNDO, so neither isShakeAnimationRunning nor
     * isShakeAnimationFinished holds until it is set.
     */
    private int mShakeAnimationState;
    /**
     * Stays 0 until set. The class only stores this value and never compares it.
     */
    private long shakeAnimationStartPlayTime;

    private boolean isOnWillOvertimeDeal;
    private long answerCorrectAnimationStartTime;


    public SetOffFireWorksQuestionState(int questionId) {
        this.questionId = questionId;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getMShakeAnimationState() {
        return this.mShakeAnimationState;
    }

    /**
     * Has no range check. A value other than 0, 1 or 2 makes both shake predicates false.
     */
    public final void setMShakeAnimationState(int mShakeAnimationState) {
        this.mShakeAnimationState = mShakeAnimationState;
    }

    public final long getShakeAnimationStartPlayTime() {
        return this.shakeAnimationStartPlayTime;
    }

    public final void setShakeAnimationStartPlayTime(long shakeAnimationStartPlayTime) {
        this.shakeAnimationStartPlayTime = shakeAnimationStartPlayTime;
    }

    public final boolean isAnswerRight() {
        return this.isAnswerRight;
    }

    public final void setAnswerRight(boolean isAnswerRight) {
        this.isAnswerRight = isAnswerRight;
    }

    public final boolean isOnWillOvertimeDeal() {
        return this.isOnWillOvertimeDeal;
    }

    public final void setOnWillOvertimeDeal(boolean isOnWillOvertimeDeal) {
        this.isOnWillOvertimeDeal = isOnWillOvertimeDeal;
    }

    public final long getAnswerCorrectAnimationStartTime() {
        return this.answerCorrectAnimationStartTime;
    }

    public final void setAnswerCorrectAnimationStartTime(long answerCorrectAnimationStartTime) {
        this.answerCorrectAnimationStartTime = answerCorrectAnimationStartTime;
    }


    public final boolean isShakeAnimationRunning() {
        return this.mShakeAnimationState == ANIMATION_STATE_RUNNING;
    }

    public final boolean isShakeAnimationFinished() {
        return this.mShakeAnimationState == ANIMATION_STATE_DONE;
    }

    /**
     * 当前是否已回答
     */
    public final boolean isAnswered() {
        return state == STATE_ANSWERED;
    }

    /**
     * 当前是否在等待作答
     */
    public final boolean isWaitingForAnswer() {
        return state == STATE_WAITING;
    }

}
