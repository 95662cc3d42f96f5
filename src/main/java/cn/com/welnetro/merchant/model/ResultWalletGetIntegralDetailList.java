/*
 * One line of the points detail: a title, the points type, a remark, the points count and the
 * creation time as a long.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultWalletGetIntegralDetailList implements Serializable {

	private static final long serialVersionUID = -8052116522155997688L;
	private String title;
	private String integralType;
	private String remark;
	/**
	 * Points are whole numbers here, unlike the double money of the balance detail.
	 */
	private int integralNum;
	private long createTime;

	public String getTitle() {
		return title;
	}

	public String getIntegralType() {
		return integralType;
	}

	public String getRemark() {
		return remark;
	}

	public int getIntegralNum() {
		return integralNum;
	}

	public long getCreateTime() {
		return createTime;
	}
}
