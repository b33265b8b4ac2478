/*
 * Static view helpers. They cover dp and sp conversion through the application from
 * AppContextHolder, resource string lookup, null-tolerant visibility setters, lenient color
 * parsing, and a solid background with a separate dp radius for each corner.
 */
package com.dradenor.jump.viewmodel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;

/**
 * 视图工具扩展函数
 */
public final class ViewUtilsKt {

    /**
     * Accepts any Number through floatValue, so both Integer 8 and Double 8.5 work.
     */
    public static final int dpToPx(Number number) {
        return DisplayUtil.dp2px(AppContextHolder.getApplication(), number.floatValue());
    }

    public static final int spToPx(Number number) {
        return DisplayUtil.sp2px(AppContextHolder.getApplication(), number.floatValue());
    }

    public static final String getString4(int resId) {
        return AppContextHolder.getApplication().getBaseContext().getString(resId);
    }

    public static final void show(View view) {
        // Ignores a null view and writes visibility only when it actually changes. The hide and
        // gone methods follow the same pattern.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static final void hide(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static final void gone(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /** Parses a color string, returning 0 for empty or invalid input. */
    public static final int parseColor(String s) {
        // Null or empty input gives 0, which is fully transparent black. That is the same value
        // returned for unparseable input, so callers cannot tell a failure from a parsed
        // "#00000000".
        if (s == null || s.length() == 0) return 0;
        try {
            // Trimming first lets padded input such as " #FF0000 " parse.
            return Color.parseColor(s.trim());
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static final void setRoundedBackground(
            View view,
            Context context,
            int color,
            float topLeftDp,
            float topRightDp,
            float bottomRightDp,
            float bottomLeftDp) {
        if (view == null) return;
        // The radii are converted with the context passed in here, not the application context
        // that dpToPx uses.
        float topLeft = DisplayUtil.dp2px(context, topLeftDp);
        float topRight = DisplayUtil.dp2px(context, topRightDp);
        float bottomRight = DisplayUtil.dp2px(context, bottomRightDp);
        float bottomLeft = DisplayUtil.dp2px(context, bottomLeftDp);
        // RoundRectShape takes eight values, an x and a y radius for each corner, going clockwise
        // from top left. Each corner gets the same value twice, so the corners are circular.
        float[] radii = new float[8];
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        // Null inset and inner radii give a solid shape with no inner hole.
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable dr = new ShapeDrawable(shape);
        dr.getPaint().setColor(color);
        // Fills the shape and also strokes it 1px wide in the same color.
        dr.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        dr.getPaint().setStrokeWidth(1.0F);
        view.setBackground(dr);
    }
}
