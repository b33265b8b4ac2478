/*
 * A mutable record of one question's progress: its answer state, its animation phase and frame
 * count, whether the answer was right, and two flags. A new instance has state 0 and animation
 * state 0, so it starts waiting with no animation. The predicates compare only against the
 * constants below. The class has no synchronization, so callers that share an instance across
 * threads must guard it.
 */
package com.syronix.controller.stepcolorblocks;

public final class StepColorQuestionState {

    public static final Companion Companion = new Companion();
    /**
     * Answer states; STATE_OVERTIME has no predicate of its own, so a question that timed out is
     * neither answered nor waiting.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_ANSWERED = 1;
    public static final int STATE_OVERTIME = 2;
    /**
     * Animation phases; UNDO is the default, and neither isAnimationRunning nor
     * isAnimationFinished is true in it.
     */
    public static final int ANIMATION_STATE_UNDO = 0;
    public static final int ANIMATION_STATE_RUNNING = 1;
    public static final int ANIMATION_STATE_DONE = 2;
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private final int questionId;
    private int state;
    private int animationState;
    /**
     * Nothing in this class advances or bounds the frame count; callers set it.
     */
    private int animationFrameCount;
    private boolean isAnswerRight;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isOnWillOvertimeDeal;
    private boolean isReturnBackWarningDeal;

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getAnimationState() {
        return this.animationState;
    }

    public final void setAnimationState(int animationState) {
        this.animationState = animationState;
    }

    public final int getAnimationFrameCount() {
        return this.animationFrameCount;
    }

    public final void setAnimationFrameCount(int animationFrameCount) {
        this.animationFrameCount = animationFrameCount;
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

    public final boolean isReturnBackWarningDeal() {
        return this.isReturnBackWarningDeal;
    }

    public final void setReturnBackWarningDeal(boolean isReturnBackWarningDeal) {
        this.isReturnBackWarningDeal = isReturnBackWarningDeal;
    }

    public final boolean isAnimationRunning() {
        return this.animationState == ANIMATION_STATE_RUNNING;
    }

    public final boolean isAnimationFinished() {
        return this.animationState == ANIMATION_STATE_DONE;
    }

    public final boolean isAnswered() {
        return this.state == STATE_ANSWERED;
    }

    public final boolean isWaitingForAnswer() {
        return this.state == STATE_WAITING;
    }

    public StepColorQuestionState(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Has no members; its constructor is private, so only this class can create the shared
     * Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
