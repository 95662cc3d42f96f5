/*
 * Caches a cell's name TextView so reused cells skip repeated view lookups.
 */
package cn.com.welnetro.merchant.main;

import android.widget.TextView;

/**
 * ViewHolder, 用于组织控件防止重复加载
 */
final class CityHotGridViewHolder {
	public TextView name; // 选择项名称
}
