/*
 * Lists ports and cargo yards for the user to choose from. Each row shows one item's port name
 * through CommonTextAdapter's single-line row layout.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;

import java.util.List;

/**
 * 口岸/货园列表适配器
 */
public class CustomsSelectAdapter extends CommonTextAdapter<ResultAddressGetSystemPortList> {

	public CustomsSelectAdapter(Context context, List<ResultAddressGetSystemPortList> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultAddressGetSystemPortList item, int position) {
		return item.getPortName();
	}
}
