/*
 * Lists order flow templates for the feedback node screen. Each row shows one item's name through
 * CommonTextAdapter's single-line row layout.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;

import java.util.List;

/**
 * 节点模板列表适配器
 */
public class FeedbackNodeProgressAdapter extends CommonTextAdapter<ResultOrderGetOrderFlowList> {

	public FeedbackNodeProgressAdapter(Context context, List<ResultOrderGetOrderFlowList> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultOrderGetOrderFlowList item, int position) {
		return item.getName();
	}
}
