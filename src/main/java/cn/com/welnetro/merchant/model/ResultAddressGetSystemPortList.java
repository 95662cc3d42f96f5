/*
 * Holds one port record as a plain serializable bean: identity fields, a creation time, a name and
 * address, three id-and-name pairs for province, city and district, and a flag string. It does not
 * extend ResultBase, so it carries no result code or description of its own. Every accessor only
 * reads or replaces one field.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultAddressGetSystemPortList implements Serializable {

	/**
	 * Fixed stream id; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4855626976324514786L;
	private String portId;
	private String userId;
	/**
	 * A primitive long, so it reads 0 when never set rather than null.
	 */
	private long createTime;
	private String portName;
	private String portAddress;
	/**
	 * Each region level is stored as an id and a name set by separate setters; nothing here keeps
	 * the two in step.
	 */
	private String portProvinceId;
	private String portProvince;
	private String portCityId;
	private String portCity;
	private String portDistrictId;
	private String portDistrict;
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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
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
