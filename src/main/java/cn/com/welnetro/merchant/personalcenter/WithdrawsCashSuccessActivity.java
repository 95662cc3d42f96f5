/*
 * Confirms a submitted withdrawal. processExtra reads the card ("userbank") and amount ("money")
 * that WithdrawsCashActivity passed. initWidgets shows the card type and number together with the
 * amount after a yuan sign. Both the back image and the submit button just finish the activity,
 * returning past the withdrawal screen, which has already closed itself.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.ResultUserBank;

/**
 * 提现申请成功
 */
public class WithdrawsCashSuccessActivity extends BaseChildActivity {

	private final int BANK_REQ = 1;

	/** 银行信息 **/
	private TextView tv_bankifo;
	/** 银行名称 **/
	private TextView tv_bankname;
	/** 银行卡号 **/
	private TextView tv_banknum;
	/** 提现金额 **/
	private EditText et_money;
	/** 提现金额 **/
	private TextView tv_money;
	/** 返回账户 **/
	private TextView tv_submit;
	/** 用户提现的银行卡 **/
	private ResultUserBank userBank;
	/** 银行卡信息 **/
	private LinearLayout ll_bankinfo;
	/** 用户提现的银行卡 **/
	private ResultUserBank userbank;
	/** 金额 **/
	private String money;



	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_withdraws_cash_success);
	}

	@Override
	protected void processExtra() {
		// An absent extra yields null here, which initWidgets checks before using the card.
		userbank = (ResultUserBank) getIntent().getSerializableExtra("userbank");
		money = getIntent().getStringExtra("money");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("账户提现");
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		tv_bankifo = (TextView) findViewById(R.id.tv_bankifo);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// Without a card neither label is filled, so the amount stays hidden even when money was
		// passed.
		if(userbank != null) {
			tv_bankifo.setText(userbank.getType() + userbank.getNum());
			// The amount is shown as passed, without formatting: with money "200" the label reads
			// "￥ 200".
			tv_money.setText("￥ " + money);
		}
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		return WithdrawsCashSuccessActivity.class.getName();
	}
}
