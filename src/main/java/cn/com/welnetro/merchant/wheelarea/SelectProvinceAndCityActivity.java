/*
 * Two-level form of the address picker. It fills province and city wheels from a JSON string
 * passed as the "jsonString" extra, and returns the province and city names and ids. The inherited
 * initProvinceCityDatasFromJson parses the data. A province change rebuilds the city wheel and
 * resets it to the first city, and a city change refreshes the current city fields. The district
 * wheel is found and listened to like the other two, but this class gives it no adapter.
 */
package cn.com.welnetro.merchant.wheelarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.model.CityModel;

import java.util.List;

public class SelectProvinceAndCityActivity extends SelectAddressBaseActivity implements View.OnClickListener,OnWheelChangedListener {


	private TextView tv_cancel, tv_complete;
	private LinearLayout layout;
	private String mJsonString;

	// 省
	private WheelView_addr mViewProvince;
	// 市
	private WheelView_addr mViewCity;
	// 区
	private  WheelView_addr mViewDistrict;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province_city);
		
		// Read before setUpData, which passes it to the parser.
		mJsonString = getIntent().getStringExtra("jsonString");
		
		initWidget();
		setUpListener();
		setUpData(mJsonString);
		// consume clicks on the popup so they don't reach onTouchEvent and close it
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	public void initWidget() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		
		// 省
		mViewProvince = (WheelView_addr) findViewById(R.id.id_province);
		// 市
		mViewCity = (WheelView_addr) findViewById(R.id.id_city);
		// 区
		mViewDistrict = (WheelView_addr) findViewById(R.id.id_district);
	}

	public void setUpListener() {
		tv_cancel.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			showSelectedResult();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * The province and city wheels are filled only when parsing returns "Y" in any letter case.
	 */
	private void setUpData(String jsonString)
	{
		String result = initProvinceCityDatasFromJson(jsonString);
		if("Y".equalsIgnoreCase(result))
		{		
			mViewProvince.setViewAdapter(new ArrayWheelAdapter_addr<String>(this, mProvinceDatas));
			// 设置可见条数
			mViewProvince.setVisibleItems(7);
			mViewCity.setVisibleItems(7);
			updateCities();
			updateAreas();
		}
		else
		{
			System.out.println("NNNNNNNNNNNNNNN");
		}		
	}
	
	/**
	 * The province wheel index picks the province model, whose name keys citysDatasMap; the city
	 * wheel is then reset to index 0 before updateAreas reads it.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName=provinceModelList.get(pCurrent).getName();
		mCurrentProviceId=provinceModelList.get(pCurrent).getRegionId();
		
		List<CityModel> cityList = citysDatasMap.get(mCurrentProviceName);
		String[] cities = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {			
			cities[i] =cityList.get(i).getName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter_addr<String>(this, cities));
		mViewCity.setCurrentItem(0);

		updateAreas();
	}

	/**
	 * Only refreshes the current city name and id from the city wheel index; no district list is
	 * built here.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		
		mCurrentCityName = citysDatasMap.get(mCurrentProviceName).get(pCurrent).getName();
		
		mCurrentCityId = citysDatasMap.get(mCurrentProviceName).get(pCurrent).getRegionId();
		
	}

	/**
	 * Returns only the four province and city extras with RESULT_OK; the district fields are not
	 * written to the Intent.
	 */
	private void showSelectedResult() {
		String s="当前选中:"+mCurrentProviceName+",id="+mCurrentProviceId+","
		         +mCurrentCityName+",id="+mCurrentCityId+","
		         +mCurrentDistrictName+",id="+mCurrentDistrictId;
		
		Intent intent = getIntent();
		intent.putExtra("mCurrentProviceName", mCurrentProviceName);
		intent.putExtra("mCurrentProviceId", mCurrentProviceId);
		intent.putExtra("mCurrentCityName", mCurrentCityName);
		intent.putExtra("mCurrentCityId", mCurrentCityId);
		this.setResult(Activity.RESULT_OK, intent);// 设置结果
		this.finish();
	}	
	
	/**
	 * A province change rebuilds the city wheel, and a city change updates the current city. A
	 * district change reads districtDatasMap by the current city name at index newValue.
	 */
	@Override
	public void onChanged(WheelView_addr wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = districtDatasMap.get(mCurrentCityName).get(newValue).getName();
			mCurrentDistrictId = districtDatasMap.get(mCurrentCityName).get(newValue).getRegionId();
		}
		
	}

}
