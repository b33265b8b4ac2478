/*
 * Rates frame brightness from about 100 evenly spaced bytes of the first width*height bytes,
 * returning 1 for dark, 2 for bright and 0 otherwise.
 */
package com.syronix.log;

public class LightAnalyzer {

    private static final Logger logger = Logger.getLogger("ImageUtil");

    /**
     * 计算图像亮度等级
     *
     * @param data   原始图像数据
     * @param format 图像格式
     * @param width
     * @param height
     */
    public static int measureLuminance(byte[] data, int format, int width, int height) {

        long count = Math.min(data.length, width * height);
        int step = (int) (count / 100);
        if (step <= 0) {
            step = 1;
        }

        long total = 0;
        for (int i = 0; i < count; i += step) {
            total += (long) data[i] & 0xFF;
        }

        // Example: 640x480 gives count 307200 and step 3072, so 100 samples are summed and divided
        // by 100; an average below 32 yields 1 and one above 190 yields 2.
        long average = total / (count / step);
        logger.e("LightDebug, luminance=" + average);

        if (average < 32) {
            return 1;
        } else if (average > 190L) {
            return 2;
        } else {
            return 0;
        }
    }
}
