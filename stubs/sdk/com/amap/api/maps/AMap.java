/*
 * Stand-in for the AMap map SDK (not served by any registry): keeps the markers added; tests read
 * them through getMarkers(). It draws nothing, so a camera move changes nothing.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();

	public void moveCamera(CameraUpdate update) {
	}

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}
}
