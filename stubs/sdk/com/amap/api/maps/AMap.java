/*
 * Stand-in for the AMap map SDK (not served by any registry): keeps the markers added and the last
 * camera move; tests read them through getMarkers() and getCamera().
 */
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private CameraUpdate mCamera;

	public void moveCamera(CameraUpdate update) {
		mCamera = update;
	}

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	public CameraUpdate getCamera() {
		return mCamera;
	}
}
