/*
 * Holds one frame's keypoint array. When the overlay draws, each point is mapped through
 * translateX and translateY and painted as a dot of radius 6.
 */
package com.dradenor.jump;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Draws the keypoints of one frame as yellow dots (debug view of the dynamic workout).
 */
public class PointGraphic extends GraphicOverlay.Graphic {
    private final PointF[] points;
    private final Paint paint;

    PointGraphic(GraphicOverlay overlay, PointF[] points) {
        super(overlay);
        this.points = points;
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(10f);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null array draws nothing and null entries are skipped, so a partly detected frame
        // still draws the points it found.
        if (points == null) {
            return;
        }
        for (PointF point : points) {
            if (point != null) {
                canvas.drawCircle(translateX(point.x), translateY(point.y), 6f, paint);
            }
        }
    }
}
