/*
 * Loads an X.509 public key from Base64 text or a PEM-style stream and uses it for RSA decryption.
 * readPublicKey strips armor lines through readKeyBody, then parsePublicKey decodes the text and
 * builds the key, turning known failures into Exceptions carrying localized resource messages.
 * decryptWithKey instead reports every failure as null.
 */
package com.baidu.homework.common.utils;

import android.util.Base64;

import com.dradenor.lib.R;
import com.dradenor.resource.ResourceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RsaUtil - RSA公钥的装载与解密工具。
 */
public final class RsaUtils {

	/**
	 * Used for both the Cipher and the KeyFactory. With a bare "RSA" transformation, the provider
	 * picks its default mode and padding, so the producer of the ciphertext must match it.
	 */
	private static String algorithm = "RSA";

	/**
	 * 解密
	 *
	 * @param source
	 *            密文
	 * @param key
	 *            公钥
	 * @return 解密后的明文byte[]，失败时返回null
	 */
	public static byte[] decryptWithKey(byte[] source, PublicKey key) {
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher
					.getInstance(algorithm);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
			// The whole input is processed in one call, so it must be a single RSA block no longer
			// than the key's modulus.
			return cipher.doFinal(source);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 装载密钥(字符编码)
	 *
	 * @param pubKeyStr
	 *            公钥串
	 * @return 公钥
	 * @throws Exception
	 */
	public static PublicKey parsePublicKey(String pubKeyStr) throws Exception {
		try {
			// Any RuntimeException not caught below, such as IllegalArgumentException from
			// malformed Base64, propagates unchanged.
			byte[] buffer = Base64.decode(pubKeyStr, Base64.NO_WRAP);
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(ResourceUtils
					.getString(R.string.common_none_arithmetic));
		} catch (InvalidKeySpecException e) {
			throw new Exception(ResourceUtils
					.getString(R.string.common_pub_key_illegal));
		} catch (NullPointerException e) {
			throw new Exception(ResourceUtils
					.getString(R.string.common_pub_key_data_empty));
		}
	}

	public static PublicKey readPublicKey(InputStream inputStream)
			throws Exception {
		PublicKey publicKey;
		// IOException from reading, and NullPointerException such as one from a null stream,
		// become Exceptions with resource messages; Exceptions thrown by parsePublicKey pass
		// straight through.
		try {
			String publicKeyString = readKeyBody(inputStream);
			publicKey = parsePublicKey(publicKeyString);
		} catch (IOException e) {
			throw new Exception(ResourceUtils
					.getString(R.string.common_pub_key_stream_error));
		} catch (NullPointerException e) {
			throw new Exception(ResourceUtils
					.getString(R.string.common_pub_key_stream_empty));
		}
		return publicKey;
	}

	private static String readKeyBody(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			// Lines starting with '-' (the BEGIN/END markers) are dropped, and each remaining line
			// is appended followed by '\r'.
			if (line.charAt(0) != '-') {
				stringBuilder.append(line);
				stringBuilder.append('\r');
			}
		}

		return stringBuilder.toString();
	}

}
