/*
 * Answer carrying an array of bank names; the getter returns the array itself.
 */
package cn.com.welnetro.merchant.model;

public class ResultBankName extends ResultBase {

	private static final long serialVersionUID = 9132180776864276681L;
	private String[] bankName;

	public String[] getBankName() {
		return bankName;
	}
}
