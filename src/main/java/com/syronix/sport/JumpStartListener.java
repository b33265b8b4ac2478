/*
 * Adds an onReady callback to the jump result callbacks.
 */
package com.syronix.sport;

public interface JumpStartListener extends JumpResultListener {

    /**
     * 点人体点之后回调，
     */
    void onReady();
}
