/*
 * Stand-in for the AMap location SDK (not served by any registry): a fix with its city, or an error
 * code (0 means success; 4 address lookup failed, 6 no fix or no city, 12 no location permission).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int mErrorCode;
	private final String mCity;

	AMapLocation(Location fix, String city, int errorCode) {
		super(fix == null ? "amap" : fix.getProvider());
		if (fix != null) {
			set(fix);
		}
		mCity = city;
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getCity() {
		return mCity;
	}
}
