/*
 * Lets the user pick a province, city and district on three linked wheels, and returns the names
 * and region ids of the picks as the activity result. onCreate finds the views, registers this
 * activity as the click and wheel-change listener, and then loads the data through the inherited
 * initProvinceDatasFromJson. A change ripples downward: a new province rebuilds the city wheel and
 * resets it to the first city, which then rebuilds the district wheel. The current picks are held
 * in inherited mCurrent* fields, and the complete button copies them into the result Intent.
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
import cn.com.welnetro.merchant.model.DistrictModel;

import java.util.List;

public class  SelectAddressActivity extends SelectAddressBaseActivity implements View.OnClickListener,OnWheelChangedListener {


	private TextView tv_cancel, tv_complete;
	private LinearLayout layout;

	// 省
	private WheelView_addr mViewProvince;
	// 市
	private WheelView_addr mViewCity;
	// 区
	private  WheelView_addr mViewDistrict;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		// The views must be found first, because setUpListener and setUpData both use the wheel
		// fields.
		initWidget();
		setUpListener();
		setUpData();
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

	/**
	 * A touch that no child view consumes closes the picker without setting a result, so the
	 * caller gets the default cancelled result.
	 */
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
	
	private void setUpData()
	{
		// The wheels are filled only when the loader returns "Y" in any letter case; any other
		// result leaves them without adapters.
		String result = initProvinceDatasFromJson();
		if("Y".equalsIgnoreCase(result))
		{		
			mViewProvince.setViewAdapter(new ArrayWheelAdapter_addr<String>(this, mProvinceDatas));
			// 设置可见条目数量
			mViewProvince.setVisibleItems(7);
			mViewCity.setVisibleItems(7);
			mViewDistrict.setVisibleItems(7);
			// updateCities also fills the district wheel for the first city of the first province.
			updateCities();
			updateAreas();
		}
		else
		{
			System.out.println("NNNNNNNNNNNNNNN");
		}		
	}
	
	/**
	 * The province wheel index picks the province model, and that province's name is the key into
	 * citysDatasMap, so both must use the same names. For example, index 2 takes provinceModelList
	 * entry 2 and looks up its city list by name.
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
		// Resetting to index 0 before updateAreas means the city lookup there reads the first city
		// of the new province.
		mViewCity.setCurrentItem(0);

		updateAreas();
	}

	/**
	 * The city wheel index picks a city from the current province's list, and that city's name
	 * then keys its district list. The first district becomes the current pick, or empty strings
	 * when the city has no districts.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		
		mCurrentCityName = citysDatasMap.get(mCurrentProviceName).get(pCurrent).getName();
		
		mCurrentCityId = citysDatasMap.get(mCurrentProviceName).get(pCurrent).getRegionId();
		
		List<DistrictModel> districtList = districtDatasMap.get(mCurrentCityName);
		
		String[] areas = new String[districtList.size()];
		for (int i = 0; i < districtList.size(); i++) {
			// A null entry or null name leaves that slot of areas null.
			if (districtList.get(i) != null
					&& districtList.get(i).getName() != null) {
				areas[i] = districtList.get(i).getName();
			}
		}
		if (areas != null && areas.length > 0) {
			mCurrentDistrictName = areas[0];
			mCurrentDistrictId=districtList.get(0).getRegionId();
		} else {
			mCurrentDistrictName = "";
			mCurrentDistrictId="";
		}

		mViewDistrict.setViewAdapter(new ArrayWheelAdapter_addr<String>(this,areas));
		// Resets to the first district so the wheel matches the name and id chosen above.
		mViewDistrict.setCurrentItem(0);
		
	}

	/**
	 * Writes the six current names and ids into the Intent that started this activity and returns
	 * it with RESULT_OK.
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
		intent.putExtra("mCurrentDistrictName", mCurrentDistrictName);
		intent.putExtra("mCurrentDistrictId", mCurrentDistrictId);
		
		this.setResult(Activity.RESULT_OK, intent);// 设置结果
		this.finish();
	}	
	
	/**
	 * Chooses by which wheel moved. A province or city change rebuilds the wheels below it, while
	 * a district change only updates the current district from newValue; for example, newValue 3
	 * takes the fourth district of the current city.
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
