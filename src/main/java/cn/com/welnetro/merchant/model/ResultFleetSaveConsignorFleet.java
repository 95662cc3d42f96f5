/*
 * Carries the ResultBase status plus one fleetId string, which remains null until setFleetId is
 * called.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * @Description: 添加车队并绑定地址
 */
public class ResultFleetSaveConsignorFleet extends ResultBase implements Serializable{

	private static final long serialVersionUID = 5103797026414979103L;
	private String fleetId;
	public String getFleetId() {
		return fleetId;
	}
	public void setFleetId(String fleetId) {
		this.fleetId = fleetId;
	}

}
