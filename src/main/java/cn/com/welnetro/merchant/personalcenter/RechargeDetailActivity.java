/*
 * A result page after a recharge: it shows the pay type text and the amount read in processExtra,
 * and closes from either back or complete.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

import java.text.DecimalFormat;

/**
 * 充值成功: the pay type and amount of a finished recharge.
 */
public class RechargeDetailActivity extends BaseChildActivity {

	/**
	 * These are protected so a subclass can set them in processExtra, as
	 * PerformanceGoldPayDetailActivity does for price.
	 */
	protected String payType;
	protected double price;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_pay_detail);
	}

	@Override
	protected void processExtra() {
		payType = getIntent().getStringExtra("payType");
		// Missing extras give a null payType and a price of 0, which shows as ￥0.00.
		price = getIntent().getDoubleExtra("price", 0);
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("充值成功");
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// Back and complete share one listener, and both just finish the page.
		mImgLeft.setOnClickListener(close);
		findViewById(R.id.tv_complete).setOnClickListener(close);
		((TextView) findViewById(R.id.tv_pay_type)).setText(payType);
		((TextView) findViewById(R.id.tv_money)).setText("￥" + new DecimalFormat("#0.00").format(price));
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
		return RechargeDetailActivity.class.getName();
	}
}
