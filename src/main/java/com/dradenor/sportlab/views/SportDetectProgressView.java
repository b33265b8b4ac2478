/*
 * Draws progress as a stroke that runs clockwise around a rounded rectangle inset in the view,
 * starting at the top-left corner. The perimeter, 2 × (width + height), is split into maxCount
 * integer steps, and currentCount × step picks the side where the stroke ends. Every side before
 * that one is drawn in full with its corner arcs, and the current side only up to the progress
 * point. Setters redraw through invalidate, so all geometry is recomputed in onDraw from the
 * current view size.
 */
package com.dradenor.sportlab.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradenor.sportlab.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

public final class SportDetectProgressView extends View {
    private float cornerRadius;
    /**
     * One rectangle serves every corner arc. Each branch of onDraw resets it with set and then
     * moves it from corner to corner with offsetTo, so onDraw allocates no rectangles.
     */
    private RectF arcRectF;
    private float lineWidth;
    private int lineColor;
    private final Paint mLinePaint;
    /**
     * Steps that make up the full perimeter; onDraw treats it as at least 1.
     */
    private int maxCount;
    /**
     * Steps completed. setProgress caps it at maxCount, but the XML attribute and setMaxProgress
     * do not.
     */
    private int currentCount;

    /**
     * Mask 6 asks the five-argument constructor for a null attribute set and style 0.
     */
    public SportDetectProgressView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SportDetectProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Reads maxProgress, progress, lineWidth, cornerRadius and lineColor from XML, falling back to
     * 10, 0, 8 px, 16 px and a fixed colour. The paint is built after the array is recycled and
     * uses stroke style, so arcs and lines draw as outlines.
     */
    public SportDetectProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.maxCount = 10;
        this.cornerRadius = 16.0f;
        this.arcRectF = new RectF();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SportDetectProgressView);
        this.maxCount = obtainStyledAttributes.getInt(R.styleable.SportDetectProgressView_maxProgress, 10);
        this.currentCount = obtainStyledAttributes.getInt(R.styleable.SportDetectProgressView_progress, 0);
        this.lineWidth = obtainStyledAttributes.getDimension(R.styleable.SportDetectProgressView_lineWidth, 8.0f);
        this.cornerRadius = obtainStyledAttributes.getDimension(R.styleable.SportDetectProgressView_cornerRadius, 16.0f);
        this.lineColor = obtainStyledAttributes.getColor(R.styleable.SportDetectProgressView_lineColor, Color.parseColor("#84F000"));
        obtainStyledAttributes.recycle();
        this.mLinePaint = new Paint();
        this.mLinePaint.setAntiAlias(true);
        this.mLinePaint.setColor(this.lineColor);
        this.mLinePaint.setStrokeWidth(this.lineWidth);
        this.mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Redraws only when the value changes. currentCount is not re-capped, so a lower maximum can
     * leave it above maxCount.
     */
    public final void setMaxProgress(int i) {
        if (this.maxCount == i) {
            return;
        }
        this.maxCount = i;
        invalidate();
    }

    public final void setProgress(int i) {
        // Caps only from above: with maxCount 10, setProgress(12) stores 10. A negative value is
        // kept, and onDraw then draws nothing.
        int progress = RangesKt.coerceAtMost(i, this.maxCount);
        if (this.currentCount == progress) {
            return;
        }
        this.currentCount = progress;
        invalidate();
    }

    public final void setLineColor(int i) {
        this.lineColor = i;
        this.mLinePaint.setColor(i);
        invalidate();
    }

    public final void setLineWidth(float f) {
        this.lineWidth = f;
        this.mLinePaint.setStrokeWidth(f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 边框总长度
        int width = (getWidth() + getHeight()) * 2;
        // Stroke inset: with cornerRadius ≥ 1 the factor is 1 and strokeWidth equals lineWidth, a
        // radius of 0.5 halves it, and 0 makes it 0. Half of it, f, keeps the stroke inside the
        // view.
        float strokeWidth = (this.cornerRadius / RangesKt.coerceAtLeast(this.cornerRadius, 1.0f)) * this.lineWidth;
        float f = strokeWidth / 2;
        // 每一次计数对应的边框长度
        int step = width / RangesKt.coerceAtLeast(this.maxCount, 1);
        int i = this.currentCount;
        // A count of 0 or less draws nothing. Otherwise the body runs currentCount times, and each
        // pass uses the same i3.
        if (1 <= i) {
            int i2 = 1;
            while (true) {
                // Progress length along the perimeter, for example 5 × 100 = 500 in the 300 × 200
                // view.
                int i3 = this.currentCount * step;
                // The nested ternaries reduce to 0 ≤ i3 ≤ width. Adjacent ranges share their
                // endpoints, so a value exactly on a corner goes to the earlier side.
                if ((((0 <= i3 && i3 <= getWidth() ? 1 : 0) == 0 ? 0 : 1) != 0 ? 1 : 0) != 0) {
                    // 进度在上边
                    this.arcRectF.set(f, f, (this.cornerRadius * 2) + f, (this.cornerRadius * 2) + f);
                    if (canvas != null) {
                        canvas.drawArc(this.arcRectF, 180.0f, 90.0f, false, this.mLinePaint);
                    }
                    if (canvas != null) {
                        // The top edge runs at y = lineWidth / 2 to i3 and stops before the
                        // top-right arc. With radius 16 and f 4, i3 = 250 ends at x = 250, and i3
                        // = 300 stops at 280.
                        canvas.drawLine(f + this.cornerRadius, this.lineWidth / 2, RangesKt.coerceAtMost(i3, (getWidth() - this.cornerRadius) - f), this.lineWidth / 2, this.mLinePaint);
                    }
                } else {
                    int width2 = getWidth();
                    if (((((width2 <= i3 && i3 <= getWidth() + getHeight()) ? 1 : 0) == 0 ? 0 : 1) != 0 ? 1 : 0) != 0) {
                        // 进度在右边
                        this.arcRectF.set(f, f, (this.cornerRadius * 2) + f, (this.cornerRadius * 2) + f);
                        if (canvas != null) {
                            canvas.drawArc(this.arcRectF, 180.0f, 90.0f, false, this.mLinePaint);
                        }
                        if (canvas != null) {
                            canvas.drawLine(f + this.cornerRadius, this.lineWidth / 2, (getWidth() - this.cornerRadius) - f, this.lineWidth / 2, this.mLinePaint);
                        }
                        this.arcRectF.offsetTo((getWidth() - (this.cornerRadius * 2)) - f, f);
                        if (canvas != null) {
                            canvas.drawArc(this.arcRectF, 270.0f, 90.0f, false, this.mLinePaint);
                        }
                        if (canvas != null) {
                            // The right edge drops to i3 − width and stops above the bottom-right
                            // arc: i3 = 400 ends at y = 100.
                            canvas.drawLine(getWidth() - (this.lineWidth / 2), f + this.cornerRadius, getWidth() - (this.lineWidth / 2), RangesKt.coerceAtMost(i3 - getWidth(), (getHeight() - this.cornerRadius) - f), this.mLinePaint);
                        }
                    } else {
                        int width3 = getWidth() + getHeight();
                        if (((((width3 <= i3 && i3 <= getWidth() + getHeight() + getWidth()) ? 1 : 0) == 0 ? 0 : 1) != 0 ? 1 : 0) != 0) {
                            // 进度在下边
                            this.arcRectF.set(f, f, (this.cornerRadius * 2) + f, (this.cornerRadius * 2) + f);
                            if (canvas != null) {
                                canvas.drawArc(this.arcRectF, 180.0f, 90.0f, false, this.mLinePaint);
                            }
                            if (canvas != null) {
                                canvas.drawLine(f + this.cornerRadius, this.lineWidth / 2, (getWidth() - this.cornerRadius) - f, this.lineWidth / 2, this.mLinePaint);
                            }
                            this.arcRectF.offsetTo((getWidth() - (this.cornerRadius * 2)) - f, f);
                            if (canvas != null) {
                                canvas.drawArc(this.arcRectF, 270.0f, 90.0f, false, this.mLinePaint);
                            }
                            if (canvas != null) {
                                canvas.drawLine(getWidth() - (this.lineWidth / 2), f + this.cornerRadius, getWidth() - (this.lineWidth / 2), (getHeight() - this.cornerRadius) - f, this.mLinePaint);
                            }
                            this.arcRectF.offsetTo((getWidth() - (this.cornerRadius * 2)) - f, (getHeight() - (this.cornerRadius * 2)) - f);
                            if (canvas != null) {
                                canvas.drawArc(this.arcRectF, 0.0f, 90.0f, false, this.mLinePaint);
                            }
                            if (canvas != null) {
                                // The bottom edge runs leftward to width − (i3 − width − height)
                                // and stops at the left arc: i3 = 650 ends at x = 150.
                                canvas.drawLine((getWidth() - this.cornerRadius) - f, getHeight() - (this.lineWidth / 2), RangesKt.coerceAtLeast(getWidth() - ((i3 - getWidth()) - getHeight()), this.cornerRadius + f), getHeight() - (this.lineWidth / 2), this.mLinePaint);
                            }
                        } else {
                            // Last side: 2 × width + height ≤ i3 ≤ perimeter. Larger values match
                            // no branch and draw nothing.
                            if ((((getWidth() * 2) + getHeight() <= i3 && i3 <= width) ? 1 : 0) != 0) {
                                // 进度在左边
                                this.arcRectF.set(f, f, (this.cornerRadius * 2) + f, (this.cornerRadius * 2) + f);
                                if (canvas != null) {
                                    canvas.drawArc(this.arcRectF, 180.0f, 90.0f, false, this.mLinePaint);
                                }
                                if (canvas != null) {
                                    canvas.drawLine(f + this.cornerRadius, this.lineWidth / 2, (getWidth() - this.cornerRadius) - f, this.lineWidth / 2, this.mLinePaint);
                                }
                                this.arcRectF.offsetTo((getWidth() - (this.cornerRadius * 2)) - f, f);
                                if (canvas != null) {
                                    canvas.drawArc(this.arcRectF, 270.0f, 90.0f, false, this.mLinePaint);
                                }
                                if (canvas != null) {
                                    canvas.drawLine(getWidth() - (this.lineWidth / 2), f + this.cornerRadius, getWidth() - (this.lineWidth / 2), (getHeight() - this.cornerRadius) - f, this.mLinePaint);
                                }
                                this.arcRectF.offsetTo((getWidth() - (this.cornerRadius * 2)) - f, (getHeight() - (this.cornerRadius * 2)) - f);
                                if (canvas != null) {
                                    canvas.drawArc(this.arcRectF, 0.0f, 90.0f, false, this.mLinePaint);
                                }
                                if (canvas != null) {
                                    canvas.drawLine((getWidth() - this.cornerRadius) - f, getHeight() - (this.lineWidth / 2), f + this.cornerRadius, getHeight() - (this.lineWidth / 2), this.mLinePaint);
                                }
                                this.arcRectF.offsetTo(f, (getHeight() - (this.cornerRadius * 2)) - f);
                                if (canvas != null) {
                                    canvas.drawArc(this.arcRectF, 90.0f, 90.0f, false, this.mLinePaint);
                                }
                                // At full count the left edge closes completely, because integer
                                // steps can end short of the perimeter: step 333 × 3 = 999 is one
                                // pixel shy of 1000.
                                if (this.currentCount == this.maxCount) {
                                    if (canvas != null) {
                                        canvas.drawLine(this.lineWidth / 2, (getHeight() - this.cornerRadius) - f, this.lineWidth / 2, f + this.cornerRadius, this.mLinePaint);
                                    }
                                } else if (canvas != null) {
                                    // The left edge rises to height − (i3 − 2 × width − height)
                                    // and stops at the top-left arc: i3 = 900 ends at y = 100.
                                    canvas.drawLine(this.lineWidth / 2, (getHeight() - this.cornerRadius) - f, this.lineWidth / 2, RangesKt.coerceAtLeast(getHeight() - ((i3 - (getWidth() * 2)) - getHeight()), this.cornerRadius + f), this.mLinePaint);
                                }
                            }
                        }
                    }
                }
                if (i2 == i) {
                    return;
                }
                i2++;
            }
        }
    }

    /**
     * Mask bit 2 replaces the attribute set with null and bit 4 replaces the style with 0.
     */
    public SportDetectProgressView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
