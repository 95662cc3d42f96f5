/*
 * Payment page for 履约金, built on PaymentOfGoldActivity. It asks the server for the amount and
 * shows it. On confirm it starts a WeChat payment of that amount through
 * RechargeActivity.payByWeiXin with payType 2.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultWalletGetPerformanceLines;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.text.DecimalFormat;

/**
 * 缴纳履约金: the payment page with the amount the server asks for, paid through WeChat.
 */
public class PerformanceGoldPayActivity extends PaymentOfGoldActivity {

	/** 履约金金额, null until the server has answered */
	private Double performance;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		mTxtTitle.setText("缴纳履约金");
		findViewById(R.id.tv_confirm＿recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap before the amount arrives, or after a failed fetch, does nothing, because
				// performance stays null.
				if (performance != null) {
					RechargeActivity.payByWeiXin(PerformanceGoldPayActivity.this, 2, performance, "缴纳履约金");
				}
			}
		});
		// The request goes out while the widgets are set up, so the page opens with the loading
		// dialog showing.
		postWalletGetPerformanceLines();
	}

	private void postWalletGetPerformanceLines() {
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultWalletGetPerformanceLines result = JSONUtil.parseToJavaBean(responseJson,
						ResultWalletGetPerformanceLines.class);
				// The amount is taken only if the result is zero and an amount is present;
				// otherwise the server's description shows as a toast and confirm stays inactive.
				if (result.getResult() == 0 && result.getPerformance() != null) {
					// #0.00 gives two decimals and at least one integer digit, so 50 shows as
					// ￥50.00 and 0.5 as ￥0.50.
					performance = result.getPerformance();
					((TextView) findViewById(R.id.tv_money)).setText("￥" + new DecimalFormat("#0.00").format(performance));
				} else {
					MethodUtil.showToast(PerformanceGoldPayActivity.this, result.getDescription());
				}
			}
		}).requestDataByPostHttps(this, "/AppApi/authen/wallet/getPerformanceLines.json",
				RequestData.postWalletGetPerformanceLines());
		showLoadingDialog(true);
	}

	@Override
	protected String getActivityName() {
		return PerformanceGoldPayActivity.class.getName();
	}
}
