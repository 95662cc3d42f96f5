/*
 * Lists loading addresses as numbered rows. Item contents are not shown, only the loading_address
 * string followed by the position counted from 1, so the third row ends in 3.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.R;

import java.util.List;

/**
 * 装货地址列表适配器
 */
public class LoadingAddressAdapter extends CommonTextAdapter<Object> {

	public LoadingAddressAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected String getText(Object item, int position) {
		return context.getString(R.string.loading_address) + (position + 1);
	}
}
