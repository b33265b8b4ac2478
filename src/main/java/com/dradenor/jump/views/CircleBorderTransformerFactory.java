/*
 * Holds one shared no-argument function object; a lazy holder such as the one in JumpPkOnlineView
 * calls it once, so the pixel width and color are worked out on first use and not when the class
 * loads.
 */
package com.dradenor.jump.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Color;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.dradenor.jump.utils.CircleBorderTransformer;

// Builds the avatar transformation with a 2dp white circular border.
final class CircleBorderTransformerFactory extends Lambda<CircleBorderTransformer> implements Function0<CircleBorderTransformer> {
    /**
     * One stateless instance serves every caller, because invoke keeps no state between calls.
     */
    public static final CircleBorderTransformerFactory INSTANCE = new CircleBorderTransformerFactory();

    CircleBorderTransformerFactory() {
        super(0);
    }

    @Override
    public final CircleBorderTransformer invoke() {
        // Each call builds a new transformer, and the app context converts 2dp to pixels for the
        // current screen density.
        return new CircleBorderTransformer(DisplayUtil.dpToPx(AppContextHolder.getAppContext(), 2), Color.parseColor("#FFFFFFFF"));
    }
}
