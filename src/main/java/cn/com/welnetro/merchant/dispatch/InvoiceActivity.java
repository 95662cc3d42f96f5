/*
 * Offers a fixed list of invoice options and hands the tapped one back to the calling screen.
 * initWidgets builds the list through getData and binds it to the ListView through InvoiceAdapter.
 * On an item click it puts the chosen ResultInovice into the launching intent under this class's
 * name, sets RESULT_OK and finishes.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.ResultInovice;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票 页面
 */
public class InvoiceActivity extends BaseChildActivity {
	
	private InvoiceAdapter mAdapter;
	/**
	 * Holds the same list object the adapter shows, so a click position maps directly to an entry.
	 */
	private List<ResultInovice> mList;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_invoice);
	}

	@Override
	protected void processExtra() {
		
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.container_shipping_invoice);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mAdapter = new InvoiceAdapter(InvoiceActivity.this, mList = getData());
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				// pos indexes mList directly because the adapter was built on this same list in
				// the same order; tapping the second row, for example, returns the entry with id
				// 2.
				ResultInovice resultInovice = mList.get(pos);
				// Reusing the launching intent means the result also carries every extra the
				// caller sent.
				Intent intent = getIntent();
				intent.putExtra(InvoiceActivity.class.getName(), resultInovice);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}


	@Override
	protected void doWhenSwitchLeft() {

	}

	@Override
	protected void doWhenSwitchMiddle() {

	}

	@Override
	protected void doWhenSwitchRight() {

	}
	
	@Override
	protected String getActivityName() {
		return InvoiceActivity.class.getName();
	}
	
	/**
	 * Builds the options in display order with ids 0, 2 and 3 (there is no id 1), and also stores
	 * the list in mList itself.
	 */
	private List<ResultInovice> getData() {
		mList = new ArrayList<ResultInovice>();
		ResultInovice resultInovice = new ResultInovice();
		resultInovice.setInvoiceId(0);
		resultInovice.setInvoiceName("无发票");
		
		ResultInovice resultInovice2 = new ResultInovice();
		resultInovice2.setInvoiceId(2);
		resultInovice2.setInvoiceName("6%增值税发票");
		
		ResultInovice resultInovice3 = new ResultInovice();
		resultInovice3.setInvoiceId(3);
		resultInovice3.setInvoiceName("11%增值税发票");
		
		mList.add(resultInovice);
		mList.add(resultInovice2);
		mList.add(resultInovice3);

		return mList;
	}

}
