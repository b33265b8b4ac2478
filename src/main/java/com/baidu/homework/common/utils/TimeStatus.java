/*
 * Hands byte arrays on untouched: decode and transform both return the very array they receive,
 * with no copy made.
 */
package com.baidu.homework.common.utils;

/**
 * Second stage of the "box" form of ciphered strings (after RC4). The form of that stage is not
 * known here, so the bytes are handed on unchanged.
 */
public class TimeStatus {

    public static byte[] decode(byte[] data) {
        return data;
    }

    public static byte[] transform(byte[] data) {
        return data;
    }
}
