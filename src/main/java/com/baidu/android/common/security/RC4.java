/*
 * Code that refers to this class name gets Rc4Cipher's behaviour unchanged, since the constructor
 * only passes the key on.
 */
package com.baidu.android.common.security;

import com.baidu.homework.common.utils.Rc4Cipher;

/**
 * RC4 stream cipher under its library name; {@link Rc4Cipher} does the work.
 */
public class RC4 extends Rc4Cipher {

    public RC4(String key) {
        super(key);
    }
}
