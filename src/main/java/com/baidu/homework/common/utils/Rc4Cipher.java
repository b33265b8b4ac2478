/*
 * A symmetric stream cipher. The password bytes seed a 256-byte permutation, and each data byte is
 * XORed with a keystream byte drawn from it. encrypt and decrypt are the same operation, and each
 * reinitializes the state first, so every call starts the keystream from the beginning. The
 * permutation and indices are instance fields mutated during each call.
 */
package com.baidu.homework.common.utils;

public class Rc4Cipher {
    private byte[] sbox = null;
    private int i = 0;
    private int j = 0;
    private byte[] key = null;

    public Rc4Cipher(String password) {
        // Bytes come from the platform default charset, so both ends must encode the password
        // identically.
        key = password.getBytes();
    }

    private void crypt(byte[] input, int inputOffset, int inputCount, byte[] output, int outputOffset) {
        if (inputOffset + inputCount > input.length) {
            throw new RuntimeException("input buffer too short");
        }
        if (outputOffset + inputCount > output.length) {
            throw new RuntimeException("output buffer too short");
        }

        int t, tmp;
        for (int k = 0; k < inputCount; k++) {
            // The & 0xFF keeps i, j and t in 0..255; it also maps negative signed sbox bytes to
            // the same index modulo 256.
            i = ((i + 1) & 0xFF);
            j = ((j + sbox[i]) & 0xFF);
            tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte)tmp;
            t = (sbox[i] + sbox[j]) & 0xFF;
            output[k + outputOffset] = (byte)(input[k + inputOffset] ^ sbox[t]);
        }
    }

    private void initState(byte[] key) {
        int tmp;
        int i = 0;
        int j = 0;
        int keyIndex = 0;

        this.i = 0;
        this.j = 0;
        if (sbox == null) {
            sbox = new byte[256];
        }

        for (i = 0; i < 256; i++) {
            sbox[i] = (byte)i;
        }
        for (i = 0, j = 0; i < 256; i++) {
            // Cycles through the key bytes: a 3-byte key feeds bytes 0, 1, 2, 0, 1, ... across the
            // 256 swaps.
            j = (((key[keyIndex] & 0xFF) + sbox[i] + j) & 0xFF);
            tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte)tmp;
            keyIndex = (keyIndex + 1) % key.length;
        }
    }

    private void resetKey() {
        initState(key);
    }

    public byte[] encrypt(byte[] data) {
        resetKey();
        byte[] b = new byte[data.length];
        crypt(data, 0, data.length, b, 0);
        return b;
    }

    public byte[] decrypt(byte[] data) {
        resetKey();
        byte[] b = new byte[data.length];
        crypt(data, 0, data.length, b, 0);
        return b;
    }
}
