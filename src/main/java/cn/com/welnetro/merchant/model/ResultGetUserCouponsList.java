/*
 * One coupon of the user: its id, use type, amount, the strictCondition value, the expiration time
 * as a long and a checked flag.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultGetUserCouponsList implements Serializable {

	private static final long serialVersionUID = 4311267147713445251L;
	private String couponId;
	private String useType;
	private double amount;
	private double strictCondition;
	private long expirationDate;
	private boolean checked;

	public String getCouponId() {
		return couponId;
	}

	public String getUseType() {
		return useType;
	}

	public double getAmount() {
		return amount;
	}

	public double getStrictCondition() {
		return strictCondition;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Flips the flag, while setChecked sets it to a given value; calling toggle twice leaves it as
	 * it was.
	 */
	public void toggle() {
		checked = !checked;
	}
}
