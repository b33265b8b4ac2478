// Stand-in for DKVideoPlayer's PlayerUtils (obfuscated name as the app's code uses it): d.a(context, dp)
// converts dp to pixels.
package com.dueeeke.videoplayer.b;

import android.content.Context;

public final class d {
    private d() {
    }

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
