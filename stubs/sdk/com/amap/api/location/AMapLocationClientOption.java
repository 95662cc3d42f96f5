/*
 * Stand-in for the AMap location SDK (not served by any registry): location options. The device
 * stand-in reports one fix per startLocation, so only needAddress changes what it does.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving
	}

	boolean mNeedAddress = true;

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}

	public void setOnceLocation(boolean once) {
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}

	public void setMockEnable(boolean mockEnable) {
	}

	public void setInterval(long interval) {
	}
}
