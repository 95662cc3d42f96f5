/*
 * Shows an order's delivery and return contacts. Each extra is one string packed as address, name
 * and mobile joined by "&&&", and initWidgets splits it and fills three TextViews per address.
 * Both extras must be present, since split is called on them directly.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;

/**
 * 发货地址信息
 * 
 * @ClassName: JobSingleAddressActivity
 */
public class JobSingleAddressActivity extends
		BaseChildActivityWithoutTitleBar {
	/**
	 * Each field holds address, name and mobile in that order, separated by "&&&".
	 */
	private String bookAddress, bookReturnAddress;
	private TextView tv_receive_name, tv_receive_mobile, tv_receive_address,
			tv_return_name, tv_return_mobile, tv_return_address;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_job_single_address);
	}

	@Override
	protected void processExtra() {
		bookAddress = getIntent().getStringExtra("bookAddress");// 订单发货地址信息
		bookReturnAddress = getIntent().getStringExtra("bookReturnAddress");// 订单返空地址信息

	}

	@Override
	protected void initWidgets() {
		findViewById();

		findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 姓名地址电话,解析收货地址
		String[] tempReceive = bookAddress.split("&&&");
		// Example: "Addr&&&Name&&&Phone" fills all three views. Parts past the third are ignored.
		// Java's split drops trailing empty parts, so "Addr&&&Name&&&" yields two parts and the
		// mobile view is left unset.
		for (int i = 0; i < tempReceive.length; i++) {
			if (i == 0) {
				tv_receive_address.setText(tempReceive[i]);
			} else if (i == 1) {
				tv_receive_name.setText(tempReceive[i]);
			} else if (i == 2) {
				tv_receive_mobile.setText(tempReceive[i]);
			}
		}

		// 姓名地址电话,解析返空地址
		String[] tempReturn = bookReturnAddress.split("&&&");
		// The return address uses the same order and the same splitting rules as the delivery
		// address.
		for (int i = 0; i < tempReturn.length; i++) {
			if (i == 0) {
				tv_return_address.setText(tempReturn[i]);
			} else if (i == 1) {
				tv_return_name.setText(tempReturn[i]);
			} else if (i == 2) {
				tv_return_mobile.setText(tempReturn[i]);
			}
		}
	}

	private void findViewById() {
		tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
		tv_receive_mobile = (TextView) findViewById(R.id.tv_receive_mobile);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		tv_return_name = (TextView) findViewById(R.id.tv_return_name);
		tv_return_mobile = (TextView) findViewById(R.id.tv_return_mobile);
		tv_return_address = (TextView) findViewById(R.id.tv_return_address);
	}

	@Override
	protected String getActivityName() {
		return JobSingleAddressActivity.class.getName();
	}

}
