/*
 * Read-only answer with one address: contact name and phone, province, city and district each as
 * an id plus a name, a port name, the street address and a type.
 * ResultAddressGetConsignorAddressList extends it, adding only a checked flag.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultAddressGetAddressDetailById extends ResultBase implements Serializable {

	private static final long serialVersionUID = 776739995747719974L;
	private String addressId;
	private String contacts;
	private String phone;
	/**
	 * Each region level carries its id and its display name as separate fields, which are read
	 * independently.
	 */
	private String provinceId;
	private String province;
	private String cityId;
	private String city;
	private String districtId;
	private String district;
	private String portName;
	private String address;
	private String type;

	public String getAddressId() {
		return addressId;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvince() {
		return province;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCity() {
		return city;
	}

	public String getDistrictId() {
		return districtId;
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

	public String getType() {
		return type;
	}
}
