/*
 * Reads the screen size in pixels from the DisplayMetrics that DisplayUtil returns, as a new Point
 * with width in x and height in y.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.homework.common.ui.util.DisplayUtil;

/**
 * Screen size as a Point (x = width, y = height in px).
 */
public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics m = DisplayUtil.getDisplayMetrics(context);
        return new Point(m.widthPixels, m.heightPixels);
    }
}
