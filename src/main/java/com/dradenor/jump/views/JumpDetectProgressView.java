/*
 * Draws progress as a stroke running clockwise round the border of a rounded rectangle that fills
 * the view. The progress is currentCount out of maxCount, both read from XML attributes and
 * changed by setters that invalidate only when the value differs. onDraw turns the count into a
 * distance along the perimeter and draws edges and corner arcs as far as that distance reaches.
 * All drawing uses one stroke paint, whose color and width setters keep it in step with the
 * fields.
 */
package com.dradenor.jump.views;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenor.jump.JumpResources;

public final class JumpDetectProgressView extends View {
    private final Paint mLinePaint;
    /**
     * Number of steps in one full lap of the border; values under 1 are treated as 1 when drawing.
     */
    private int maxCount;
    /**
     * Only setProgress clamps this to maxCount; neither the XML value nor later changes to
     * maxCount are checked against it.
     */
    private int currentCount;
    private float lineWidth;
    private float cornerRadius;
    private int lineColor;
    /**
     * One rectangle serves every corner arc and is moved between corners with offsetTo.
     */
    private RectF arcRectF;

    public JumpDetectProgressView(Context context) {
        this(context, null);
    }

    public JumpDetectProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpDetectProgressView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        this.maxCount = 10;
        this.cornerRadius = 16.0f;
        this.arcRectF = new RectF();

        // XML attributes override the defaults set above, and the TypedArray is recycled once
        // read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, JumpResources.JumpStyleableIds.JumpDetectProgressView);
        this.maxCount = typedArray.getInt(JumpResources.JumpStyleableIds.JumpDetectProgressView_maxProgress, 10);
        this.currentCount = typedArray.getInt(JumpResources.JumpStyleableIds.JumpDetectProgressView_progress, 0);
        this.lineWidth = typedArray.getDimension(JumpResources.JumpStyleableIds.JumpDetectProgressView_lineWidth, 8.0f);
        this.cornerRadius = typedArray.getDimension(JumpResources.JumpStyleableIds.JumpDetectProgressView_cornerRadius, 16.0f);
        this.lineColor = typedArray.getColor(JumpResources.JumpStyleableIds.JumpDetectProgressView_lineColor, Color.parseColor("#84F000"));
        typedArray.recycle();

        this.mLinePaint = new Paint();
        this.mLinePaint.setAntiAlias(true);
        this.mLinePaint.setColor(this.lineColor);
        this.mLinePaint.setStrokeWidth(this.lineWidth);
        this.mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public final void setMaxProgress(int value) {
        if (this.maxCount == value) {
            return;
        }
        this.maxCount = value;
        invalidate();
    }

    /**
     * Only an upper bound is applied, so a zero or negative value draws nothing, and an unchanged
     * value skips the redraw.
     */
    public final void setProgress(int value) {
        int progress = RangesKt.coerceAtMost(value, this.maxCount);
        if (this.currentCount == progress) {
            return;
        }
        this.currentCount = progress;
        invalidate();
    }

    public final void setLineColor(int color) {
        this.lineColor = color;
        this.mLinePaint.setColor(color);
        invalidate();
    }

    public final void setLineWidth(float value) {
        this.lineWidth = value;
        this.mLinePaint.setStrokeWidth(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progress runs clockwise along the rounded border, starting at the top-left corner
        int rectAllWidth = (getWidth() + getHeight()) * 2;
        int diffWidth = rectAllWidth / RangesKt.coerceAtLeast(this.maxCount, 1);
        // Equals lineWidth when cornerRadius is at least 1 and shrinks in proportion below that;
        // half of it is the inset that keeps the stroke inside the view.
        float startWidth = cornerRadius / RangesKt.coerceAtLeast(cornerRadius, 1.0f) * lineWidth;
        float padding = startWidth / 2;
        int step = 1;

        int count = this.currentCount;
        if (1 > count) {
            return;
        }
        int drawIndex = 1;
        while (true) {
            // The distance along the border: a count of 3 in the 600 example gives 180, which ends
            // on the top edge, and 4 gives 240, which reaches 40 pixels down the right edge.
            int progress = diffWidth * currentCount;
            // Each branch draws every edge already passed in full, then the current edge up to
            // progress. At a boundary value the earlier branch wins, and a distance above the
            // perimeter matches no branch.
            if ((0 <= progress && progress <= getWidth())) {
                // Sweeping 90 degrees from 180 traces the top-left corner; the starts 270, 0 and
                // 90 below trace the top-right, bottom-right and bottom-left corners.
                arcRectF.set(padding, padding, (cornerRadius * 2) + padding, (cornerRadius * 2) + padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 180.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    // The top edge ends at progress but never past the start of the top-right arc,
                    // which is 180 in the example with radius 16 and inset 4.
                    canvas.drawLine(cornerRadius + padding, lineWidth / 2, RangesKt.coerceAtMost(progress, getWidth() - cornerRadius - padding), lineWidth / 2, mLinePaint);
                }
            } else if ((getWidth() <= progress && progress <= getWidth() + getHeight())) {
                arcRectF.set(padding, padding, (cornerRadius * 2) + padding, (cornerRadius * 2) + padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 180.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(cornerRadius + padding, lineWidth / 2, getWidth() - cornerRadius - padding, lineWidth / 2, mLinePaint);
                }

                arcRectF.offsetTo(getWidth() - (cornerRadius * 2) - padding, padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 270.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(getWidth() - lineWidth / 2, cornerRadius + padding, getWidth() - lineWidth / 2, RangesKt.coerceAtMost(progress - getWidth(), getHeight() - cornerRadius - padding), mLinePaint);
                }
            } else if ((getWidth() + getHeight() <= progress && progress <= getWidth() + getHeight() + getWidth())) {
                arcRectF.set(padding, padding, (cornerRadius * 2) + padding, (cornerRadius * 2) + padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 180.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(cornerRadius + padding, lineWidth / 2, getWidth() - cornerRadius - padding, lineWidth / 2, mLinePaint);
                }

                arcRectF.offsetTo(getWidth() - (cornerRadius * 2) - padding, padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 270.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(getWidth() - lineWidth / 2, cornerRadius + padding, getWidth() - lineWidth / 2, getHeight() - cornerRadius - padding, mLinePaint);
                }

                arcRectF.offsetTo(getWidth() - (cornerRadius * 2) - padding, getHeight() - (cornerRadius * 2) - padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 0.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    // The bottom edge runs from right to left, so its end is measured back from
                    // the right and kept at or to the right of the bottom-left arc.
                    canvas.drawLine(getWidth() - cornerRadius - padding, getHeight() - lineWidth / 2, RangesKt.coerceAtLeast(getWidth() - (progress - getWidth() - getHeight()), cornerRadius + padding), getHeight() - lineWidth / 2, mLinePaint);
                }
            } else if ((getWidth() * 2 + getHeight() <= progress && progress <= rectAllWidth)) {
                arcRectF.set(padding, padding, (cornerRadius * 2) + padding, (cornerRadius * 2) + padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 180.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(cornerRadius + padding, lineWidth / 2, getWidth() - cornerRadius - padding, lineWidth / 2, mLinePaint);
                }

                arcRectF.offsetTo(getWidth() - (cornerRadius * 2) - padding, padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 270.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(getWidth() - lineWidth / 2, cornerRadius + padding, getWidth() - lineWidth / 2, getHeight() - cornerRadius - padding, mLinePaint);
                }

                arcRectF.offsetTo(getWidth() - (cornerRadius * 2) - padding, getHeight() - (cornerRadius * 2) - padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 0.0f, 90.0f, false, mLinePaint);
                }
                if (canvas != null) {
                    canvas.drawLine(getWidth() - cornerRadius - padding, getHeight() - lineWidth / 2, cornerRadius + padding, getHeight() - lineWidth / 2, mLinePaint);
                }

                arcRectF.offsetTo(padding, getHeight() - (cornerRadius * 2) - padding);
                if (canvas != null) {
                    canvas.drawArc(arcRectF, 90.0f, 90.0f, false, mLinePaint);
                }

                // A complete count draws the whole left edge back up to the first arc, closing the
                // loop; otherwise the line climbs only to progress and stops at that arc.
                if (this.currentCount == this.maxCount) {
                    if (canvas != null) {
                        canvas.drawLine(lineWidth / 2, getHeight() - cornerRadius - padding, lineWidth / 2, cornerRadius + padding, mLinePaint);
                    }
                } else {
                    if (canvas != null) {
                        canvas.drawLine(lineWidth / 2, getHeight() - cornerRadius - padding, lineWidth / 2, RangesKt.coerceAtLeast(getHeight() - (progress - getWidth() * 2 - getHeight()), cornerRadius + padding), mLinePaint);
                    }
                }
            }

            // The loop repeats the same drawing once for each count from 1 to currentCount.
            if (drawIndex == count) {
               return;
            }
            drawIndex += step;
        }
    }
}
