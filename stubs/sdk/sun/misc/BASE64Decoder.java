/*
 * Stand-in for the JDK's removed sun.misc.BASE64Decoder: real Base64 decoding (line breaks and
 * other non-alphabet characters are skipped), only the method the app calls.
 */
package sun.misc;

import java.io.IOException;

public class BASE64Decoder {
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			return java.util.Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
