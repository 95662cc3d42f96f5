/*
 * Lists normal delivery types for the user to choose from. Each row shows one item's type name
 * through CommonTextAdapter's single-line row layout and recycling.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultOrderGetNormalDeliveryTypeList;

import java.util.List;

/**
 * 普通发货类型列表适配器
 */
public class DispatchTypeAdapter extends CommonTextAdapter<ResultOrderGetNormalDeliveryTypeList> {

	public DispatchTypeAdapter(Context context, List<ResultOrderGetNormalDeliveryTypeList> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultOrderGetNormalDeliveryTypeList item, int position) {
		return item.getTypeName();
	}
}
