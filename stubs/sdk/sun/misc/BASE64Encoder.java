/*
 * Stand-in for the JDK's removed sun.misc.BASE64Encoder: real Base64 (RFC 2045 lines of 76
 * characters, "\n" between lines), only the method the app calls.
 */
package sun.misc;

public class BASE64Encoder {
	public String encode(byte[] data) {
		return java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
	}
}
