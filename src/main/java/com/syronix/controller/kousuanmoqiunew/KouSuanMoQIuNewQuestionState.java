/*
 * Tracks one question's progress: a fixed id, an answer state (waiting, answered or overtime) with
 * predicates over it, flags for whether the appear and disappear steps finished, and whether the
 * answer was right. Each field is set on its own through plain setters. Nothing enforces an order
 * of transitions or ties the flags to the state.
 */
package com.syronix.controller.kousuanmoqiunew;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KouSuanMoQIuNewQuestionState {
    public static final int ANIMATION_STATE_DONE = 2;
    public static final int ANIMATION_STATE_RUNNING = 1;
    public static final int ANIMATION_STATE_UNDO = 0;
    public static final Companion Companion = new Companion(null);
    private final int questionId;
    /**
     * Starts at 0, so a new instance reports isWaitingForAnswer true until setState changes it.
     */
    private int state;
    private boolean isQuestionWillAppearDone;
    private boolean isQuestionWillDisappearDone;
    /**
     * Defaults to false, so a question that was never answered also reads as not right.
     */
    private boolean isAnswerRight;

    public static final int STATE_ANSWERED = 1;
    public static final int STATE_OVERTIME = 2;
    public static final int STATE_WAITING = 0;

    public KouSuanMoQIuNewQuestionState(int questionId) {
        this.questionId = questionId;
    }

    public final boolean isAnswerRight() {
        return this.isAnswerRight;
    }

    public final void setAnswerRight(boolean right) {
        this.isAnswerRight = right;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Accepts any int; a value outside 0 to 2 makes all three state predicates return false.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final boolean isQuestionWillAppearDone() {
        return this.isQuestionWillAppearDone;
    }

    public final void setQuestionWillAppearDone(boolean done) {
        this.isQuestionWillAppearDone = done;
    }

    public final boolean isQuestionWillDisappearDone() {
        return this.isQuestionWillDisappearDone;
    }

    public final void setQuestionWillDisappearDone(boolean done) {
        this.isQuestionWillDisappearDone = done;
    }

    public final boolean isAnswered() {
        // Compares against the literal 1, which matches STATE_ANSWERED; if the constants change,
        // these literals must change with them.
        return this.state == 1;
    }

    public final boolean isOverTime() {
        return this.state == 2;
    }

    public final boolean isWaitingForAnswer() {
        return this.state == 0;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and only delegates to the private constructor, which lets the static
         * Companion field be built.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
