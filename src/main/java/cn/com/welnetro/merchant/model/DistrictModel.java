package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class DistrictModel implements Serializable {

	private static final long serialVersionUID = -4087089004867994527L;
	private String regionId;
	private String name;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
