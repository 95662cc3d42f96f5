/*
 * Read-only, serializable region: a display name and its pinyin spelling, which CityListAdapter
 * uses for its letter headers.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class Region implements Serializable {

	private static final long serialVersionUID = -4120298576173467996L;
	private String regionName;
	private String pinYinSpell;

	public String getRegionName() {
		return regionName;
	}

	public String getPinYinSpell() {
		return pinYinSpell;
	}
}
