/*
 * A fleet as the consignor fleet list returns it: id and name, plus a checked flag that setChecked
 * and toggle change.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultFleetGetConsignorFleetList implements Serializable {

	private static final long serialVersionUID = -896597240860722728L;
	private String fleetId;
	private String name;
	private boolean checked;

	public String getFleetId() {
		return fleetId;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Inverts the current state, so two calls in a row restore it.
	 */
	public void toggle() {
		checked = !checked;
	}
}
