/*
 * Holds the same twelve fields as ResultAddressGetSystemPortList, port id through flag, in a
 * standalone serializable bean with one getter and setter per field and no ResultBase result code.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultAddressQueryRegionByParentId implements Serializable {


	/**
	 * Fixed serialization id; altering it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = 2874269095183853421L;
	private String portId;
	private String userId;
	/**
	 * Unlike the port list model, createTime is a String here, so a value cannot be copied between
	 * the two classes without converting it; an unset value is null rather than 0.
	 */
	private String createTime;
	private String portName;
	private String portAddress;
	/**
	 * Province, city and district ids are strings set independently of their names.
	 */
	private String portProvinceId;
	private String portProvince;
	private String portCityId;
	private String portCity;
	private String portDistrictId;
	private String portDistrict;
	/**
	 * flag is free text held as is; no values are checked or interpreted in this class.
	 */
	private String flag;



	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortAddress() {
		return portAddress;
	}

	public void setPortAddress(String portAddress) {
		this.portAddress = portAddress;
	}

	public String getPortProvinceId() {
		return portProvinceId;
	}

	public void setPortProvinceId(String portProvinceId) {
		this.portProvinceId = portProvinceId;
	}

	public String getPortProvince() {
		return portProvince;
	}

	public void setPortProvince(String portProvince) {
		this.portProvince = portProvince;
	}

	public String getPortCityId() {
		return portCityId;
	}

	public void setPortCityId(String portCityId) {
		this.portCityId = portCityId;
	}

	public String getPortCity() {
		return portCity;
	}

	public void setPortCity(String portCity) {
		this.portCity = portCity;
	}

	public String getPortDistrictId() {
		return portDistrictId;
	}

	public void setPortDistrictId(String portDistrictId) {
		this.portDistrictId = portDistrictId;
	}

	public String getPortDistrict() {
		return portDistrict;
	}

	public void setPortDistrict(String portDistrict) {
		this.portDistrict = portDistrict;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
