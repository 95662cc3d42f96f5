/*
 * Lists invoices for the user to choose from. Each row shows one item's invoice name through
 * CommonTextAdapter's single-line row layout.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;

import cn.com.welnetro.merchant.base.CommonTextAdapter;
import cn.com.welnetro.merchant.model.ResultInovice;

import java.util.List;

/**
 * 发票列表适配器
 */
public class InvoiceAdapter extends CommonTextAdapter<ResultInovice> {

	public InvoiceAdapter(Context context, List<ResultInovice> list) {
		super(context, list);
	}

	@Override
	protected String getText(ResultInovice item, int position) {
		return item.getInvoiceName();
	}
}
