package com.baidu.homework.common.ui.util;

import android.content.Context;

/**
 * dp to px under another name; {@link DisplayUtil} does the work.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtil.dp2px(context, (float) dp);
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }
}
