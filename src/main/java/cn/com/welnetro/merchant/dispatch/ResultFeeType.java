/*
 * Serializable fee option with a checked flag. Id and name have only getters, so only the flag can
 * be changed through the class's methods.
 */
package cn.com.welnetro.merchant.dispatch;

import java.io.Serializable;

public class ResultFeeType implements Serializable {

	private static final long serialVersionUID = 6130305110030267693L;
	private String exceptionId;
	private String exceptionName;
	private boolean checked;

	public String getExceptionId() {
		return exceptionId;
	}

	public String getExceptionName() {
		return exceptionName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Flips the flag in place; two calls restore the starting value.
	 */
	public void toggle() {
		checked = !checked;
	}
}
