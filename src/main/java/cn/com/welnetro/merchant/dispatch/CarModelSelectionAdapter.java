/*
 * Lists vehicle types for the user to choose from. Each row shows one item's name through
 * CommonTextAdapter's single-line row layout.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultVehicleGetVehicleTypeList;

import java.util.List;

/**
 * 车型列表适配器
 */
public class CarModelSelectionAdapter extends CommonTextAdapter<ResultVehicleGetVehicleTypeList> {

	public CarModelSelectionAdapter(Context context, List<ResultVehicleGetVehicleTypeList> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultVehicleGetVehicleTypeList item, int position) {
		return item.getName();
	}
}
