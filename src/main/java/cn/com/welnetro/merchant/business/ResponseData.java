/*
 * Copies the result, description and datas fields of a region-list reply into a ResultAllRegion.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.model.ResultAllRegion;

import org.json.JSONObject;

public class ResponseData {
	public static ResultAllRegion getAllRegionListResult(JSONObject responseJson) {
		ResultAllRegion regionListResult = new ResultAllRegion();
		// The opt getters give 0 or an empty string for missing keys, so a reply without these
		// keys still produces an object.
		regionListResult.setResult(responseJson.optInt("result"));
		regionListResult.setDescription(responseJson.optString("description"));
		regionListResult.setDatas(responseJson.optString("datas"));
		return regionListResult;
	}

}
