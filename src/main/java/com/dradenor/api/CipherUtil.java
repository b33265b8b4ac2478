/*
 * Hands out one shared encoder and decoder for phone numbers: the encoder turns raw bytes into a
 * single-line Base64 string, and the decoder turns Base64 bytes back into raw bytes.
 */
package com.dradenor.api;

import android.util.Base64;

/**
 * Codes the phone numbers that AccountApi sends and reads. The key of the original cipher is
 * not in the repository, so phones travel Base64-coded (no wrap), the coding the replacement
 * server (stubs/server) reads and writes too.
 */
public final class CipherUtil {

    public interface Encryptor {
        String encrypt(byte[] plain);
    }

    public interface Decryptor {
        byte[] decrypt(byte[] coded);
    }

    /**
     * NO_WRAP keeps line breaks out of the output, so a coded number stays in one field.
     */
    private static final Encryptor ENCRYPTOR = plain -> Base64.encodeToString(plain, Base64.NO_WRAP);

    private static final Decryptor DECRYPTOR = coded -> Base64.decode(coded, Base64.NO_WRAP);

    private CipherUtil() {
    }

    public static Encryptor getEncryptor() {
        return ENCRYPTOR;
    }

    public static Decryptor getDecryptor() {
        return DECRYPTOR;
    }
}
