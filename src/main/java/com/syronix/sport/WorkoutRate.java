/*
 * Mutable pair that SportResultBridge builds from each engine IntPair. toString prints, for
 * example, WorkoutRate{10s:85} for time point 10 and score 85.
 */
package com.syronix.sport;

/**
 * The score of one ten-second stretch of a dynamic workout: its end time (seconds) and score.
 */
public class WorkoutRate {
    public int timePoint;
    public int score;

    public WorkoutRate() {
    }

    public WorkoutRate(int timePoint, int score) {
        this.timePoint = timePoint;
        this.score = score;
    }

    @Override
    public String toString() {
        return "WorkoutRate{" + timePoint + "s:" + score + "}";
    }
}
