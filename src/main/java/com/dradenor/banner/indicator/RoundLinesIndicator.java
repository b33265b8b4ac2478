/*
 * Draws the whole track as one rounded bar whose width is the page count times the selected width.
 * It then paints a bar of that width in the selected colour over the current page's slot. A page
 * change re-measures and hides the view for one page or fewer; a selection only redraws.
 */
package com.dradenor.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dradenor.banner.config.IndicatorConfig;

/**
 * One rounded track with a rounded segment marking the current page.
 */
public class RoundLinesIndicator extends View implements Indicator {
    private final IndicatorConfig config = new IndicatorConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundLinesIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The selected width doubles the 7 dp default, and that width also sets each page slot, so
        // the track is 14 dp per page.
        config.setSelectedWidth(config.getNormalWidth() * 2);
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        config.setIndicatorSize(count);
        config.setCurrentPosition(currentPosition);
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getIndicatorSize();
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Ignores the parent's measure specs: three pages with 40 px slots give 120 px by the
        // configured height.
        setMeasuredDimension(config.getSelectedWidth() * count, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float r = config.getRadius();
        paint.setColor(config.getNormalColor());
        rect.set(0, 0, getMeasuredWidth(), config.getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(config.getSelectedColor());
        // Slot left edge: page 2 with 40 px slots starts at 80 px.
        float left = config.getCurrentPosition() * config.getSelectedWidth();
        rect.set(left, 0, left + config.getSelectedWidth(), config.getHeight());
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
