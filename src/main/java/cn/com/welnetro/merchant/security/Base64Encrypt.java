/*
 * Converts strings to Base64 text and back with the sun.misc codec, passing null straight through;
 * both directions use the platform default charset, and the "twice" helpers nest the single pass,
 * so a doubly encoded value needs dencodeTwice to recover it.
 */
package cn.com.welnetro.merchant.security;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Encrypt {
	public static void main(String[] args) throws Exception {
		String strTest = "sadasdbc将加密后的字符串使用BASE64解密";

		String encodestr = encodeBase64(strTest);
		String decodestr = dencodeBase64(encodestr);
		System.out.println(decodestr);

		encodestr = encodeTwice(strTest);
		decodestr = dencodeTwice(encodestr);
		System.out.println(decodestr);
	}

	public static String encodeBase64(String strTest) {
		return strTest == null ? null : new BASE64Encoder()
				.encode(strTest.getBytes());
	}

	/**
	 * Returns null both for null input and when decoding throws; the exception is only printed,
	 * never rethrown.
	 */
	public static String dencodeBase64(String strTest) {
		String str = null;
		try {
			byte[] bStrB = getByteArrFromBase64(strTest);
			if (bStrB != null) {
				str = new String(bStrB);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getBASE64_byte(byte[] b) {
		return b == null ? null : new BASE64Encoder().encode(b);
	}

	public static byte[] getByteArrFromBase64(String temp) throws Exception {
		return temp == null ? null : new BASE64Decoder().decodeBuffer(temp);
	}

	/**
	 * 加密两次
	 */
	public static String encodeTwice(String str) {
		return str == null ? null : encodeBase64(encodeBase64(str));
	}

	/**
	 * 解密两次
	 */
	public static String dencodeTwice(String str) {
		// Peels the layers in reverse of encodeTwice; if the inner pass yields null, the outer
		// call returns null as well.
		return str == null ? null : dencodeBase64(dencodeBase64(str));
	}

}
