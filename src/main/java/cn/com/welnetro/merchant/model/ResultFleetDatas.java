/*
 * A fleet from the fleet list, extended with its type and the drivers in it; each driver carries
 * its own picked flag.
 */
package cn.com.welnetro.merchant.model;

import java.util.List;

/**
 * A fleet with its drivers.
 */
public class ResultFleetDatas extends ResultFleetGetConsignorFleetList {

	private static final long serialVersionUID = 4657572442290331988L;
	private int fleetType;
	private List<ResultDriverDatas> datas;

	public int getFleetType() {
		return fleetType;
	}

	public List<ResultDriverDatas> getDatas() {
		return datas;
	}

	/**
	 * Gives zero when the response had no driver list, so callers can size a list without a null
	 * check.
	 */
	public int getDatasCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * Expects position below getDatasCount; a null list or an index out of range throws.
	 */
	public ResultDriverDatas getDatasItem(int position) {
		return datas.get(position);
	}
}
