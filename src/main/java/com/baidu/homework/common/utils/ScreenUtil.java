package com.baidu.homework.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.baidu.homework.common.ui.util.DisplayUtil;

/**
 * Screen metrics; {@link DisplayUtil} does the work.
 */
public class ScreenUtil {

    public static DisplayMetrics getScreenSize(Context context) {
        return DisplayUtil.getDisplayMetrics(context);
    }

    public static int getWidth(DisplayMetrics metrics) {
        return metrics.widthPixels;
    }
}
