package cn.com.welnetro.merchant.wheelarea;

import android.app.Activity;

import cn.com.welnetro.merchant.db.DaoTableAllRegion;
import cn.com.welnetro.merchant.model.CityModel;
import cn.com.welnetro.merchant.model.DistrictModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Region data for the wheel pickers. The JSON is a stored server answer whose "datas" is the
 * province list; each region has regionId, regionName and its "children" (cities, then districts).
 */
public class SelectAddressBaseActivity extends Activity {

	/** 所有省的 regionId 和名称，与 mProvinceDatas 同序 */
	protected List<CityModel> provinceModelList = new ArrayList<CityModel>();
	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省名 - 市 */
	protected Map<String, List<CityModel>> citysDatasMap = new HashMap<String, List<CityModel>>();
	/** 市名 - 区 */
	protected Map<String, List<DistrictModel>> districtDatasMap = new HashMap<String, List<DistrictModel>>();

	protected String mCurrentProviceName, mCurrentProviceId, mCurrentCityName, mCurrentCityId;
	protected String mCurrentDistrictName, mCurrentDistrictId;

	/**
	 * Loads all regions from the copy the home screen keeps in the database. Returns "Y" when
	 * there are provinces, else "N".
	 */
	protected String initProvinceDatasFromJson() {
		DaoTableAllRegion dao = new DaoTableAllRegion(this);
		String json = dao.queryAllRegionJson();
		dao.closeDao();
		return initProvinceCityDatasFromJson(json);
	}

	/**
	 * Loads the regions of the given answer text. Returns "Y" when there are provinces, else "N".
	 */
	protected String initProvinceCityDatasFromJson(String jsonString) {
		try {
			JSONArray provinces = new JSONObject(jsonString).getJSONArray("datas");
			mProvinceDatas = new String[provinces.length()];
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject p = provinces.getJSONObject(i);
				CityModel province = new CityModel();
				province.setRegionId(p.optString("regionId"));
				province.setName(p.optString("regionName"));
				provinceModelList.add(province);
				mProvinceDatas[i] = province.getName();
				List<CityModel> cityList = new ArrayList<CityModel>();
				JSONArray cities = children(p);
				for (int j = 0; j < cities.length(); j++) {
					JSONObject c = cities.getJSONObject(j);
					CityModel city = new CityModel();
					city.setRegionId(c.optString("regionId"));
					city.setName(c.optString("regionName"));
					cityList.add(city);
					List<DistrictModel> districtList = new ArrayList<DistrictModel>();
					JSONArray districts = children(c);
					for (int k = 0; k < districts.length(); k++) {
						JSONObject d = districts.getJSONObject(k);
						DistrictModel district = new DistrictModel();
						district.setRegionId(d.optString("regionId"));
						district.setName(d.optString("regionName"));
						districtList.add(district);
					}
					districtDatasMap.put(city.getName(), districtList);
				}
				citysDatasMap.put(province.getName(), cityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "N";
		}
		return provinceModelList.isEmpty() ? "N" : "Y";
	}

	private static JSONArray children(JSONObject region) {
		JSONArray children = region.optJSONArray("children");
		return children == null ? new JSONArray() : children;
	}
}
