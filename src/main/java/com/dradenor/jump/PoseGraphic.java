/*
 * Draws one detected body pose on an overlay. Every point is drawn as a red circle labelled with
 * its array index. Green segments then join head to neck, and on each side shoulder to elbow to
 * hand and hip to knee to foot. Bone ends are looked up by BodyPart ordinal, so the array order
 * must follow that enum.
 */
package com.dradenor.jump;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.syronix.sport.BodyPart;

public class PoseGraphic extends GraphicOverlay.Graphic {
    /**
     * Kept as given and read again on every draw call. Entries must be non-null, because draw
     * dereferences each one.
     */
    private PointF[] points;

    private final Paint labelPaint;
    private final Paint jointPaint;
    private final Paint limbPaint;
    private float  minValue=Float.MAX_VALUE;
    private float maxValue=Float.MIN_VALUE;

    PoseGraphic(GraphicOverlay overlay, PointF[] points) {
        super(overlay);

        this.points = points;

        jointPaint = new Paint();
        jointPaint.setStrokeWidth(8f);
        jointPaint.setColor(Color.RED);
        jointPaint.setAlpha(255);
        jointPaint.setTextSize(30);
        limbPaint = new Paint();
        limbPaint.setStrokeWidth(8f);
        limbPaint.setColor(Color.GREEN);
        limbPaint.setAlpha(255);
        limbPaint.setTextSize(30);
        labelPaint = new Paint();
        labelPaint.setColor(Color.BLUE);
        labelPaint.setTextSize(35);
        labelPaint.setShadowLayer(5f, 0f, 0f, Color.BLACK);
    }

    @Override
    public void draw(Canvas canvas) {
        // Arrays shorter than 14 draw nothing at all, not even the joints. Longer arrays get one
        // labelled circle per entry, but bones only between the BodyPart indices below.
        if(points.length<14){
            return;
        }

        for (int i = 0; i < points.length; i++) {
            drawPoint(canvas, i, jointPaint);
        }

        // Only head-neck and the four limb chains are joined. Shoulders, hips and neck are never
        // linked to each other, so no torso outline appears.
        drawBone(canvas, points[BodyPart.head.ordinal()], points[BodyPart.neck.ordinal()], limbPaint);
        //左上臂
        drawBone(canvas, points[BodyPart.left_shoulder.ordinal()], points[BodyPart.left_elbow.ordinal()], limbPaint);
        drawBone(canvas, points[BodyPart.left_elbow.ordinal()], points[BodyPart.left_hand.ordinal()], limbPaint);
        //右上臂
        drawBone(canvas, points[BodyPart.right_shoulder.ordinal()], points[BodyPart.right_elbow.ordinal()], limbPaint);
        drawBone(canvas, points[BodyPart.right_elbow.ordinal()], points[BodyPart.right_hand.ordinal()], limbPaint);
        //左大腿
        drawBone(canvas, points[BodyPart.left_buttocks.ordinal()], points[BodyPart.left_knee.ordinal()], limbPaint);
        drawBone(canvas, points[BodyPart.left_knee.ordinal()], points[BodyPart.left_foot.ordinal()], limbPaint);
        //右大腿
        drawBone(canvas, points[BodyPart.right_buttocks.ordinal()], points[BodyPart.right_knee.ordinal()], limbPaint);
        drawBone(canvas, points[BodyPart.right_knee.ordinal()], points[BodyPart.right_foot.ordinal()], limbPaint);
    }

    void drawPoint(Canvas canvas, int point, Paint paint) {
        canvas.drawCircle(points[point].x,  points[point].y, 10f, paint);
        // The label is the point's index, placed one pixel right and down from the centre. It
        // always uses labelPaint, whatever paint was passed in.
        canvas.drawText(  String.format("%d", point), points[point].x + 1, points[point].y + 1, labelPaint);
    }

    void drawBone(Canvas canvas, PointF a, PointF b, Paint paint) {
        canvas.drawLine(a.x,  a.y, b.x, b.y, paint);
    }
}
