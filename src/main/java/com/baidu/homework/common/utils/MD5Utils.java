package com.baidu.homework.common.utils;

/**
 * MD5 digest; {@link TextUtil#md5(String)} does the work.
 */
public class MD5Utils {

    public static String md5(String text) {
        return TextUtil.md5(text);
    }
}
