/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.dradenor.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str throws NullPointerException here.
            byte[] result = digest.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // 每个字节补齐为两位十六进制
                int number = b & 0xff;
                // b & 0xff turns a signed byte into 0..255, and OR-ing 0x100 forces three hex
                // digits so substring(1) keeps exactly two. For example, 0x0A gives "10a" and then
                // "0a", and -1 gives 255, then "1ff", then "ff".
                String hex = Integer.toHexString(number | 0x100);
                sb.append(hex.substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
