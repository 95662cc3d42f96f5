/*
 * Verification-code check answer whose only added field is a read-only verifyToken.
 */
package cn.com.welnetro.merchant.model;

public class ResultCheckVerifyCode extends ResultBase {

	private static final long serialVersionUID = -223617213392160291L;
	private String verifyToken;

	public String getVerifyToken() {
		return verifyToken;
	}
}
