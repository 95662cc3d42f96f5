/*
 * Stand-in for the AMap map SDK (not served by any registry): a marker's position; its icon is not
 * drawn.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
	private LatLng mPosition;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
