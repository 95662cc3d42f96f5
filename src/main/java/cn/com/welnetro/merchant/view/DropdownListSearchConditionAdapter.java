package cn.com.welnetro.merchant.view;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;

import java.util.List;

/**
 * Shows the search conditions of a DropdownList by name, one row each.
 */
public class DropdownListSearchConditionAdapter extends CommonTextAdapter<DropdownListItem> {

	public DropdownListSearchConditionAdapter(Context context, List<DropdownListItem> list) {
		super(context, list);
	}

	@Override
	protected String getText(DropdownListItem item, int position) {
		return item.getName();
	}
}
