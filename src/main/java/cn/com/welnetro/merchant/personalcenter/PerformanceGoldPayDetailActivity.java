package cn.com.welnetro.merchant.personalcenter;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * 履约金缴纳成功: the pay type and the amount kept when the payment started.
 */
public class PerformanceGoldPayDetailActivity extends RechargeDetailActivity {

	@Override
	protected void processExtra() {
		super.processExtra();
		price = Double.valueOf(new SharedPreferencesUtil(this).getString("price", "0"));
	}

	@Override
	protected void initWidgets() {
		super.initWidgets();
		mTxtTitle.setText("履约金缴纳成功");
	}

	@Override
	protected String getActivityName() {
		return PerformanceGoldPayDetailActivity.class.getName();
	}
}
