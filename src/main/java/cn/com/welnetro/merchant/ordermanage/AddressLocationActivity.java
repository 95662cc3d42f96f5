/*
 * Shows one point on an AMap map. processExtra reads the latitude and longitude extras into
 * fields, and initWidgets centers the camera there at zoom 14 and drops a marker using the
 * location drawable. The coordinates are only right if processExtra has run before initWidgets.
 * The lifecycle overrides pass resume, pause and destroy on to the MapView.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/** 
 * 操作地点
 * @ClassName: AddressLocationActivity 
 */
public class AddressLocationActivity extends BaseChildActivity {

	private MapView mMapView;
	private AMap aMap;
	private double latitude;
	private double longitude;


	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_address_location);
	}

	/**
	 * A missing extra defaults to 0, so with no extras the map centers on latitude 0, longitude 0.
	 */
	@Override
	protected void processExtra() {
		//纬度
		latitude = getIntent().getDoubleExtra("latitude",0);
		//经度
		longitude = getIntent().getDoubleExtra("longitude",0);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("操作地点定位");
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets onCreate before getMap is called. It is given a new empty Bundle rather
        // than the activity's saved state, so map state is never restored.
        mMapView.onCreate(new Bundle());
        
        // The camera and the marker are built from the same coordinates, so the marker always sits
        // at the center of the first view.
        aMap = mMapView.getMap();
        //设置可视化的地理范围
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        //添加点标记
        aMap.addMarker(new MarkerOptions()
  		.position(new LatLng(latitude, longitude))
  		.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.location))));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle call is passed on after the matching super call, so the map's rendering
		// follows the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected String getActivityName() {
		return AddressLocationActivity.class.getName();
	}

	@Override
	protected void doWhenSwitchLeft() {

	}

	@Override
	protected void doWhenSwitchMiddle() {

	}

	@Override
	protected void doWhenSwitchRight() {

	}

}
