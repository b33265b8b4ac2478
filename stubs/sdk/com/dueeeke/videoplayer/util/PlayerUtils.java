// Stand-in for DKVideoPlayer's PlayerUtils (the library isn't served here): dp2px converts dp to pixels.
package com.dueeeke.videoplayer.util;

import android.content.Context;

public final class PlayerUtils {
    private PlayerUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
