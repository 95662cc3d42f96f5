/*
 * Holds one district entry: an int id, disName, a cityId and disSort, each with a plain getter and
 * setter.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * @Description: 通过城市Id 查询区域信息模型
 */
public class ResultCityQueryDistrictByCityId implements Serializable {

	private static final long serialVersionUID = 2080627550198221423L;

	/**
	 * Primitive ints read 0 when unset, which cannot be told apart from a real id of 0.
	 */
	private int id;

	private String disName;

	private int cityId;

	private int disSort;

	public int getId() {
		return id;
	}

	public String getDisName() {
		return disName;
	}

	public int getCityId() {
		return cityId;
	}

	public int getDisSort() {
		return disSort;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setDisSort(int disSort) {
		this.disSort = disSort;
	}

}
