/*
 * Writes a tag string into an image file's EXIF UserComment field, either on the calling thread or
 * through ThreadUtils with a Boolean callback. Both entry points reject a null file, a null or
 * empty tag, and a missing or zero-length file before calling writeExif. writeExif does the actual
 * ExifInterface update and rethrows any failure unchecked.
 */
package com.syronix.action.utils;

import android.media.ExifInterface;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.async.PriorityRunnable;
import com.baidu.homework.common.async.ThreadUtils;

import java.io.File;

public final class AiTagUtil {
    public static final AiTagUtil INSTANCE;

    static {
        INSTANCE = new AiTagUtil();
    }

    private AiTagUtil() {
    }

    /**
     * Failures are only printed, so the caller gets no signal of whether the tag was saved.
     */
    public static final void write(final File file, final String aiTag) {
        try {
            if ((file == null) || (aiTag == null || ((CharSequence) (aiTag)).length() == 0)) {
                return;
            }
            if (!file.exists() || file.length() <= 0) {
                return;
            }
            AiTagUtil.INSTANCE.writeExif(file, aiTag);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static final void asyncWrite(final File file, final String aiTag, final ResponseCallback<Boolean> callback) {

        // Rejected input is reported as false right away on the calling thread, before any work is
        // queued.
        if ((file == null) || (aiTag == null || ((CharSequence) (aiTag)).length() == 0)) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        if (!file.exists() || file.length() <= 0) {
            if (callback != null) {
                callback.callback(false);
            }
            return;
        }
        // A one-element array lets the anonymous runnables share a mutable flag, since captured
        // locals must be effectively final. The flag stays false if writeExif throws.
        final boolean[] written = {false};
        ThreadUtils.executeThenPost(new PriorityRunnable() {
            public void work() {
                try {
                    AiTagUtil.INSTANCE.writeExif(file, aiTag);
                    written[0] = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, new PriorityRunnable() {
            public void work() {
                ResponseCallback<Boolean> responseCallback = callback;
                if (responseCallback != null) {
                    responseCallback.callback(written[0]);
                }
            }
        });
    }

    private final void writeExif(File file, String aiTag) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(aiTag);
            exifInterface.setAttribute("UserComment", stringBuilder.toString());
            // Nothing is stored in the file until saveAttributes returns, so a failure here leaves
            // the tag unwritten.
            exifInterface.saveAttributes();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
