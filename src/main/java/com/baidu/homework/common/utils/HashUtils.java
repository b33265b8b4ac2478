/*
 * Single hashing entry point; the text goes to TextUtil.md5 unchanged.
 */
package com.baidu.homework.common.utils;

/**
 * The hash used for passwords and ids sent to the server: lower-case hex MD5.
 */
public class HashUtils {

    public static String hash(String text) {
        return TextUtil.md5(text);
    }
}
