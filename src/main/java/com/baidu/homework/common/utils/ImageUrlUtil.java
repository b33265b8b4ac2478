/*
 * Maps thumbnail and full-size names onto ImageUrlUtils.getUrl with small set to true or false, so
 * both follow the same id and scheme rules.
 */
package com.baidu.homework.common.utils;

/**
 * Image urls under another name; {@link ImageUrlUtils} does the work.
 */
public class ImageUrlUtil {

    public static String getThumbnailUrl(String idOrUrl) {
        return ImageUrlUtils.getUrl(idOrUrl, true);
    }

    public static String getImageUrl(String idOrUrl) {
        return ImageUrlUtils.getUrl(idOrUrl, false);
    }
}
