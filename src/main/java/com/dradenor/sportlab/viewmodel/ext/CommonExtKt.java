/*
 * Converts between dp, sp and pixels through DisplayUtil with the context from AppContextHolder.
 * Any Number is accepted by taking its float value, so a large Long or Double loses precision
 * before conversion.
 */
package com.dradenor.sportlab.viewmodel.ext;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;

public final class CommonExtKt {

    public static final int dp2px(Number number) {
        return DisplayUtil.dp2px(AppContextHolder.getContext(), number.floatValue());
    }

    public static final int px2dp(Number number) {
        return DisplayUtil.px2dp(AppContextHolder.getContext(), number.floatValue());
    }

    public static final int sp2px(Number number) {
        return DisplayUtil.sp2px(AppContextHolder.getContext(), number.floatValue());
    }

    public static final int px2sp(Number number) {
        return DisplayUtil.px2sp(AppContextHolder.getContext(), number.floatValue());
    }
}
