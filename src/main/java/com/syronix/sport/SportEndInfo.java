/*
 * SportResultBridge builds it with score 0 when the engine gives no summary.
 */
package com.syronix.sport;

/**
 * End of a dynamic workout: the form score (average of the sampled scores).
 */
public class SportEndInfo {
    public float score;

    public SportEndInfo() {
    }

    public SportEndInfo(float score) {
        this.score = score;
    }
}
