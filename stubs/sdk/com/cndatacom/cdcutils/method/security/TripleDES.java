/*
 * Stand-in for the cdcutils helper library's TripleDES (not served by any registry): real 3DES
 * (DESede/ECB/PKCS5Padding, a built-in 24-byte key, Base64 ciphertext), only the members the app
 * calls.
 */
package com.cndatacom.cdcutils.method.security;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TripleDES {
	private static final byte[] KEY = "cdcutils-3des-store-key!".getBytes();

	/** Encrypts text; null or "" comes back unchanged. */
	public static String encryptIfNotEmptyStr(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts what encryptIfNotEmptyStr made; null or "" comes back unchanged, unreadable text gives null. */
	public static String decryptIfNotEmptyStr(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
		return cipher;
	}
}
