/*
 * A plain value holder: update overwrites all fields at once, and copy gives a snapshot whose
 * arrays are not shared.
 */
package com.syronix.view;

import android.graphics.PointF;

/**
 * Jump-rope state of the latest frame, as handed to the render layers: the pose, whether the
 * person is jumping, whether the count rose this frame, whether the body goes up, the count and
 * the interrupt count.
 */
public class JumpResult2 {
    public float[] pose;
    public PointF[] bodyPoints;
    public boolean jumping;
    public boolean increased;
    public boolean jumpUp;
    public int count;
    public int interruptCount;

    public void update(float[] pose, PointF[] bodyPoints, boolean jumping, boolean increased, boolean jumpUp,
                       int count, int interruptCount) {
        // Stores the given arrays by reference, so a later change to them shows through here.
        this.pose = pose;
        this.bodyPoints = bodyPoints;
        this.jumping = jumping;
        this.increased = increased;
        this.jumpUp = jumpUp;
        this.count = count;
        this.interruptCount = interruptCount;
    }

    /**
     * Array clone is shallow, so the copy's PointF objects are the same ones as the original's.
     */
    public JumpResult2 copy() {
        JumpResult2 c = new JumpResult2();
        c.update(pose == null ? null : pose.clone(), bodyPoints == null ? null : bodyPoints.clone(),
                jumping, increased, jumpUp, count, interruptCount);
        return c;
    }
}
