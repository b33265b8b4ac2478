/*
 * Runs one pose-model pass for a camera frame. It clears the owner's busy flag, waits for the
 * owner's AI to be ready, turns the orientation into a rotation code, swaps width and height for
 * quarter turns, and passes any non-null result to the owner's onAiFrame.
 */
package com.syronix.sport;

class AiFrameTask implements Runnable {

    byte[] data;
    int width;
    int height;
    int orientation;
    long timestamp;
    JumpRopeManager owner;

    @Override
    public void run() {
        // Cleared before anything else, so the owner can queue the next frame even when this pass
        // returns early.
        owner.netBusy.set(false);
        if (!owner.aiReady.get()) return;

        long startTime = System.nanoTime();
        int rotation;
        if (orientation == 90) {
            rotation = 6;
        } else if (orientation == 270) {
            rotation = 8;
        } else {
            rotation = 1;
        }

        int bodyWidth;
        int bodyHeight;
        // A quarter turn swaps the sides: a 640x480 frame at orientation 90 gives a 480x640 body
        // size.
        if (orientation % 180 == 0) {
            bodyWidth = width;
            bodyHeight = height;
        } else {
            bodyWidth = height;
            bodyHeight = width;
        }

        float[] aiResult = owner.sportController.getAIResult(data, width, height, rotation,
                !owner.cameraView.isBackCamera());
        if (aiResult != null) {
            owner.onAiFrame(
                data, aiResult,
                owner.cameraView.getWidth(),
                owner.cameraView.getHeight(),
                bodyWidth,
                bodyHeight,
                timestamp, orientation,
                startTime
            );
        }
    }
}
