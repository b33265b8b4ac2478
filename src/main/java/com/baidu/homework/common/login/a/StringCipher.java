/*
 * Wraps one RC4 cipher in a singleton so that strings can be stored as text. encrypt takes a
 * string's default-charset bytes through RC4 and encodes the result as unwrapped Base64. decrypt
 * reverses this. When isBox is true, decrypt also passes the RC4 output through TimeStatus.decode
 * before building the string.
 */
package com.baidu.homework.common.login.a;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.security.RC4;
import com.baidu.homework.common.utils.TimeStatus;

/**
 * String加密解密
 */
public class StringCipher {

	private static StringCipher instance = new StringCipher();

	/** 获取实例 */
	public static StringCipher getInstance() {
		return instance;
	}

	private StringCipher() {
		if (rc4 == null) {
			rc4 = new RC4("<RC4_KEY_PLACEHOLDER>");
		}
	}

	RC4 rc4;

	/**
	 * RC4加密String并转Base64
	 * 
	 * @param plainText
	 * @return String
	 */
	public String encrypt(String plainText) {
		// A null input gives an empty string, so encrypt never returns null.
		if (plainText == null) {
			return "";
		}
		// 加密
		String cipherText = Base64.encodeToString(rc4.encrypt(plainText.getBytes()), Base64.NO_WRAP);
		return cipherText;
	}

	/**
	 * Base64解码并解密String
	 * 
	 * @param text
	 * @return String
	 */
	public String decrypt(String text, boolean isBox) {
		// Null or empty text short-circuits to "" without touching the cipher.
		if (!TextUtils.isEmpty(text)) {
			if (!isBox) {
				return new String(rc4.decrypt(decodeBase64(text)));
			} else {
				return new String(TimeStatus.decode(rc4.decrypt(decodeBase64(text))));
			}
		}

		return "";
	}

	private byte[] decodeBase64(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		byte[] plainData = null;
		try {
			plainData = Base64.decode(text, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// If the text is not valid Base64, its raw bytes are decrypted instead, so decrypt
			// still returns a string rather than throwing.
			plainData = text.getBytes();
		}
		return plainData;
	}

}
