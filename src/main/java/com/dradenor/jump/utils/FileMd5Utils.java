/*
 * Computes the MD5 digest of a file's contents and returns it as a 32-character lowercase hex
 * string. It returns null when the path is not a regular file or any exception occurs while
 * reading or hashing.
 */
package com.dradenor.jump.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Utils {
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            // Reads 1024-byte chunks until read returns -1. Only the first read bytes of each
            // chunk are hashed, because the last chunk is usually short.
            for (int read = fileInputStream.read(buffer, 0, 1024); read != -1; read = fileInputStream.read(buffer, 0, 1024)) {
                messageDigest.update(buffer, 0, read);
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, and the leading zero keeps two digits
                // per byte: byte -1 gives "ff", byte 10 gives "0a".
                int value = b & 255;
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }
}
