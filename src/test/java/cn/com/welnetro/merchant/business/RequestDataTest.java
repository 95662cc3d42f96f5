/*
 * Checks that the password encoding in RequestData can be undone by the server's rule: decode
 * Base64 twice, decrypt with DESede/ECB/PKCS5, read the text as UTF-8 and reverse it. The rule is
 * applied to getPassword and to the password field of the registration form. A 20-character
 * password pads to 24 bytes, which is three cipher blocks.
 */
package cn.com.welnetro.merchant.business;

import static org.junit.Assert.assertEquals;

import cn.com.welnetro.merchant.security.Base64Encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class RequestDataTest {

	/** The server's reading: Base64 of the Base64 of the 3DES of the reversed password. */
	private static String asServerReads(String sent) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// The key text is 24 ASCII characters, so getBytes yields the 24 bytes that DESede expects
		// whatever the platform charset.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("merchant-password-3des!!".getBytes(), "DESede"));
		byte[] inner = Base64Encrypt.getByteArrFromBase64(Base64Encrypt.dencodeBase64(sent));
		return new StringBuilder(new String(cipher.doFinal(inner), "UTF-8")).reverse().toString();
	}

	@Test
	public void passwordGoesInTheFormTheServerDecodes() throws Exception {
		assertEquals("secret66", asServerReads(RequestData.getPassword("secret66")));
		assertEquals("Ab1!Ab1!Ab1!Ab1!Ab1!", asServerReads(RequestData.getPassword("Ab1!Ab1!Ab1!Ab1!Ab1!")));
		// Entry 1 of the registration list is expected to hold the encoded password.
		assertEquals("secret66", asServerReads(RequestData.postRegistNewCustomer("a", "secret66", "m", "c").get(1).getValue()));
	}
}
