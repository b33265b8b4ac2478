/*
 * Encrypts the string's default-charset bytes with the given cipher and returns them as
 * single-line Base64 text.
 */
package com.dradenor.doraemon.utils.crypto;

import android.util.Base64;

import com.baidu.homework.common.utils.Rc4Cipher;

public class Base64Encoder {

    public static String encode(String str, Rc4Cipher rc4Cipher) {
        return Base64.encodeToString(rc4Cipher.encrypt(str.getBytes()), Base64.NO_WRAP);
    }
}
