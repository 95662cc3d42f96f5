/*
 * Encrypts UTF-8 text with Triple DES in ECB mode under one fixed class-level key and returns the
 * ciphertext as Base64 through Base64Encrypt.
 */
package cn.com.welnetro.merchant.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding)加密，密钥为应用内置的 24 字节密钥，密文以 Base64 输出
 */
public class ThreeDes {
	private static final byte[] KEY = "merchant-password-3des!!".getBytes();

	/** 加密 UTF-8 文本，返回密文的 Base64 */
	public static String encode(String plainText) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
			// Any cipher or encoding failure comes out as an unchecked IllegalStateException, so
			// callers never get a null result.
			return Base64Encrypt.getBASE64_byte(cipher.doFinal(plainText.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
