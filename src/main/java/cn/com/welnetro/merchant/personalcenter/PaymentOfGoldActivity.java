/*
 * Sets up the recharge screen. It inflates the layout, sets the title and makes the back arrow
 * finish the activity. It then looks up the amount text, the payment-method radio group with its
 * four options and the confirm button.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

/**
 * 充值页面
 */
public class PaymentOfGoldActivity extends BaseChildActivity {
	private RadioButton rb_wallet_pay, rb_bank_pay, rb_wechat_pay, rb_alipay_pay;
	/**
	 * The confirm field's name and its resource id contain the same full-width underscore
	 * character, so both must be kept identical to the layout.
	 */
	private TextView tv_money, tv_confirm＿recharge;

	private RadioGroup rg_pay;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_payment_of_gold);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.payment_of_gold);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Must run before the next statement; otherwise tv_confirm＿recharge is still null and
		// setOnClickListener throws.
		findViewById();
		tv_confirm＿recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Takes no arguments, so the one-argument calls inside resolve to the inherited
	 * Activity.findViewById and not to this method.
	 */
	private void findViewById() {

		tv_money = (TextView) findViewById(R.id.tv_money);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		rb_wallet_pay = (RadioButton) findViewById(R.id.rb_wallet_pay);
		rb_bank_pay = (RadioButton) findViewById(R.id.rb_bank_pay);
		rb_wechat_pay = (RadioButton) findViewById(R.id.rb_wechat_pay);
		rb_alipay_pay = (RadioButton) findViewById(R.id.rb_alipay_pay);
		tv_confirm＿recharge = (TextView) findViewById(R.id.tv_confirm＿recharge);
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
		return PaymentOfGoldActivity.class.getName();
	}
}
