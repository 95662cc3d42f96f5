/*
 * One ark type together with its locations, kept as an array of strings.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetArkTypeList implements Serializable {

	private static final long serialVersionUID = 3267842422907564828L;
	private String arkType;
	private String[] locations;

	public String getArkType() {
		return arkType;
	}

	/**
	 * Hands back the array itself, so a caller's changes reach this object.
	 */
	public String[] getLocations() {
		return locations;
	}
}
