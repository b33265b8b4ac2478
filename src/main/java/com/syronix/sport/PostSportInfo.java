/*
 * Carries one float score; the constructor replaces the zero default.
 */
package com.syronix.sport;

public class PostSportInfo {
    /**
     * 成绩
     */
    public float score = 0;

    public PostSportInfo(float score) {
        this.score = score;
    }
}
