/*
 * One line of the balance detail: a title, a type, the money as a double and the creation time as
 * a long.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultWalletGetBalanceDetailList implements Serializable {

	private static final long serialVersionUID = -6306833627678758149L;
	private String title;
	private String type;
	private double money;
	private long createTime;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public double getMoney() {
		return money;
	}

	public long getCreateTime() {
		return createTime;
	}
}
