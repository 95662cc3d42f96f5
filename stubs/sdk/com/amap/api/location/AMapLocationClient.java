/*
 * Stand-in for the AMap location SDK (not served by any registry): a device that answers
 * startLocation with the system LocationManager's newest last known fix and the system Geocoder's
 * city (locality) for it, delivered to the listener on the main thread; without a fix, a city or
 * the permission it reports an error code instead (see AMapLocation).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private boolean mStarted;

	public AMapLocationClient(Context context) {
		mContext = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void startLocation() {
		mStarted = true;
		final AMapLocation location = locate();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mStarted && mListener != null) {
					mListener.onLocationChanged(location);
				}
			}
		});
	}

	public void stopLocation() {
		mStarted = false;
	}

	public void onDestroy() {
		mStarted = false;
		mListener = null;
	}

	private AMapLocation locate() {
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getAllProviders()) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(null, null, 12);
		}
		if (fix == null) {
			return new AMapLocation(null, null, 6);
		}
		if (!mOption.mNeedAddress) {
			return new AMapLocation(fix, null, 0);
		}
		try {
			List<Address> addresses = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			String city = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
			return new AMapLocation(fix, city, city == null || city.length() == 0 ? 6 : 0);
		} catch (IOException e) {
			return new AMapLocation(fix, null, 4);
		}
	}
}
