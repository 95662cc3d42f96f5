/*
 * Pairs the ResultBase status with a list of ResultFleetDatas entries; the list stays null until
 * setFleetDatas runs, so callers must check before iterating.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 获取车队列表基类
 */
public class ResultFleetGetFleetWithDriverList extends ResultBase implements Serializable{


	private static final long serialVersionUID = -2186925562045029694L;
	private List<ResultFleetDatas> fleetDatas;

	public List<ResultFleetDatas> getFleetDatas() {
		return fleetDatas;
	}
	public void setFleetDatas(List<ResultFleetDatas> fleetDatas) {
		this.fleetDatas = fleetDatas;
	}
}
