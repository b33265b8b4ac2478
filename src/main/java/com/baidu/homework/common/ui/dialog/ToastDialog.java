/*
 * Shows a platform toast at a chosen gravity and vertical offset, running on the main thread.
 * Helper is a static holder that can't be instantiated.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A toast placed at a gravity with a vertical offset.
 */
public class ToastDialog {

    public static final class Helper {
        private Helper() {
        }

        /**
         * @param gravity  Gravity value (TOP, CENTER, BOTTOM)
         * @param duration 0 = short, otherwise long
         * @param offsetY  vertical offset in px
         */
        public static void show(final Context context, final CharSequence content, final int gravity, final int duration,
                                final int offsetY) {
            // No context or empty text shows nothing.
            if (context == null || TextUtils.isEmpty(content)) {
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Only 0 gives the short length; any other value gives the long one.
                    // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so the Toast constants work as
                    // they are.
                    Toast t = Toast.makeText(context, content, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    // The horizontal offset is always 0; only the vertical one is taken from
                    // offsetY.
                    t.setGravity(gravity, 0, offsetY);
                    t.show();
                }
            };
            // Runs at once on the main thread; otherwise a new main-looper Handler is made per
            // call and the toast is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }
    }
}
