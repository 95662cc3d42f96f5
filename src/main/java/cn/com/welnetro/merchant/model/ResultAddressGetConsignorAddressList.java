package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultAddressGetConsignorAddressList implements Serializable {

	private static final long serialVersionUID = -942893545451301061L;
	private String addressId;
	private String contacts;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String portName;
	private String address;
	private boolean checked;

	public String getAddressId() {
		return addressId;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getPortName() {
		return portName;
	}

	public String getAddress() {
		return address;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggle() {
		checked = !checked;
	}
}
