/*
 * Lists cabinet types for the user to choose from. Each row shows one item's ark type text through
 * CommonTextAdapter's single-line layout.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultOrderGetArkTypeList;

import java.util.List;

/**
 * 柜型列表适配器
 */
public class CabinetTypeAdapter extends CommonTextAdapter<ResultOrderGetArkTypeList> {

	public CabinetTypeAdapter(Context context, List<ResultOrderGetArkTypeList> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultOrderGetArkTypeList item, int position) {
		return item.getArkType();
	}
}
