/*
 * Fills a view-sized rectangle with rounded corners in black with anti-aliasing. onDraw rebuilds
 * one reused Path from four corner arcs plus an eight-sided outline whose cut corners start and
 * end where those arcs do, then fills it. Each corner's size comes from its own radius field.
 */
package com.dradenor.sports.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class SlopeRectangleView extends View {
    private int leftSlopeAngle = 120;
    /**
     * Each corner value is the side of the square holding that corner's circle, so the visible
     * radius is half: 100 px gives a 50 px rounded corner.
     */
    private float leftBottomRadius = 100.0f;
    private float leftTopRadius = 100.0f;
    private Paint paint = new Paint();
    /**
     * Reused across frames and reset at the start of each onDraw, so no Path is allocated per
     * draw.
     */
    private final Path path = new Path();
    private int rightSlopAngle = (180 - this.leftSlopeAngle);
    private float rightBottomRadius = 100.0f;
    private float rightTopRadius = 100.0f;

    // Bits of mask tell which arguments fall back to their defaults.
    public SlopeRectangleView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public SlopeRectangleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(15.0f);
    }

    public SlopeRectangleView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SlopeRectangleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (float) getWidth();
        float height = (float) getHeight();
        // Without the reset, contours from earlier frames would pile up in the path.
        this.path.reset();
        // Each addArc starts its own contour: a quarter of the circle inscribed in the corner
        // square, here from (0, r/2) to (r/2, 0) for r = leftTopRadius. Filling closes it along
        // its chord, which gives the sliver between the curve and the corner cut.
        this.path.addArc(0.0f, 0.0f, this.leftTopRadius, this.leftTopRadius, 180.0f, 90.0f);
        this.path.addArc(width - this.rightTopRadius, 0.0f, width, this.rightTopRadius, 270.0f, 90.0f);
        this.path.addArc(width - this.rightBottomRadius, height - this.rightBottomRadius, width, height, 0.0f, 90.0f);
        this.path.addArc(0.0f, height - this.leftBottomRadius, this.leftBottomRadius, height, 90.0f, 90.0f);
        // The outline cuts each corner with a straight line between the same two points its arc
        // joins. The filled slivers and the outline therefore meet exactly and together form a
        // rounded rectangle. In a 300 × 200 view with all radii 100, the top edge runs from x = 50
        // to x = 250.
        this.path.moveTo(this.leftTopRadius / 2.0f, 0.0f);
        this.path.lineTo(width - (this.rightTopRadius / 2.0f), 0.0f);
        this.path.lineTo(width, this.rightTopRadius / 2.0f);
        this.path.lineTo(width, height - (this.rightBottomRadius / 2.0f));
        this.path.lineTo(width - (this.rightBottomRadius / 2.0f), height);
        this.path.lineTo(this.leftBottomRadius / 2.0f, height);
        this.path.lineTo(0.0f, height - (this.leftBottomRadius / 2.0f));
        this.path.lineTo(0.0f, this.leftTopRadius / 2.0f);
        this.path.lineTo(this.leftTopRadius / 2.0f, 0.0f);
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }
    }
}
