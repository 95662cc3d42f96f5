/*
 * One bank entry of the user: id, holder name, type and number, all strings, so a number keeps any
 * leading zeros.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultUserBank implements Serializable {

	private static final long serialVersionUID = -8060303214142898949L;
	private String id;
	private String userName;
	private String type;
	private String num;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getType() {
		return type;
	}

	public String getNum() {
		return num;
	}
}
