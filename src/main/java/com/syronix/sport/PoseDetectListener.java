/*
 * Implementers see only begin, count and end. The pass flag of the lab result is dropped, so a
 * passed session and a failed one end the same way.
 */
package com.syronix.sport;

/**
 * A lab-sport listener told when the session begins, counts and ends. The engine's lab result
 * (onLabResult) ends the session; the post-sport summary is not used.
 */
public interface PoseDetectListener extends LabResultListener {

    void onJumpBegin();

    void onJumpCount(int count);

    void onJumpEnd();

    @Override
    default void onLabResult(boolean pass) {
        onJumpEnd();
    }

    @Override
    default void onPostSportEnd(PostSportInfo postSportInfo) {
    }
}
