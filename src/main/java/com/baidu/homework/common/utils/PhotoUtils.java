/*
 * Builds a photo file name from the current local time and a random four-digit number.
 */
package com.baidu.homework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Photo file names.
 */
public class PhotoUtils {

    private static final Random RANDOM = new Random();

    /** IMG_yyyyMMdd_HHmmss_NNNN.jpg (NNNN random), unique enough for saved pictures. */
    public static String getRandomPhotoName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // %04d pads the 0 to 9999 draw to four digits, and Locale.US keeps the digits ASCII.
        return "IMG_" + time + "_" + String.format(Locale.US, "%04d", RANDOM.nextInt(10000)) + ".jpg";
    }
}
