/*
 * Collects a withdrawal request: the user picks a bank card through BankCardSelectActivity, enters
 * an amount and submits. The chosen card arrives in onActivityResult and is kept in userBank,
 * which submit requires. Submit then checks the card labels, the card id and the amount before
 * walletWithdraw posts the request. A result of 0 opens WithdrawsCashSuccessActivity with the card
 * and amount and closes this screen; any other result shows the server's description.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultUserBank;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.StringUtil;

/**
 * 账户提现
 */
public class WithdrawsCashActivity extends BaseChildActivity {

	/**
	 * Request code that ties the card picker's answer to the BANK_REQ branch of onActivityResult.
	 */
	private final int BANK_REQ = 1;

	/** 银行名称 **/
	private TextView tv_bankname;
	/** 银行卡号 **/
	private TextView tv_banknum;
	/** 提现金额 **/
	private EditText et_money;
	/** 提交审核 **/
	private TextView tv_submit;
	/** 用户提现的银行卡 **/
	private ResultUserBank userBank;
	/** 银行卡信息 **/
	private LinearLayout ll_bankinfo;


	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_withdraws_cash);
	}

	@Override
	protected void processExtra() {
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

		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_banknum = (TextView) findViewById(R.id.tv_banknum);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		ll_bankinfo = (LinearLayout) findViewById(R.id.ll_bankinfo);
		ll_bankinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WithdrawsCashActivity.this,
						BankCardSelectActivity.class);
				// Tells the picker the card is wanted for a cash withdrawal.
				intent.putExtra("opertype", "cash");// 现金
				startActivityForResult(intent, BANK_REQ);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择提现的银行卡
				if (userBank == null) {
					MethodUtil.showToast(WithdrawsCashActivity.this, "请选择到账银行卡");// 请选择提现账户
				} else {
					//银行卡名称
					String bankname = tv_bankname.getText().toString();
					//银行卡号
					String banknum = tv_banknum.getText().toString();
					//银行卡标识ID
					String bankid = userBank.getId();
					//提现金额
					String money = et_money.getText().toString();
					// Bank name and number come from the labels that onActivityResult fills, so
					// they hold the layout's initial text until a card is chosen; any blank value
					// among the three stops the submit with one toast.
					if (!MethodUtil.isStringNotNull(bankname)
							|| !MethodUtil.isStringNotNull(banknum)
							|| !MethodUtil.isStringNotNull(bankid)) {
						MethodUtil.showToast(WithdrawsCashActivity.this,
								"银行卡信息有误");// 银行卡信息有误
						return;
					}
					if(!MethodUtil.isStringNotNull(money)){
						MethodUtil.showToast(WithdrawsCashActivity.this, "请输入提现金额");//请输入提现金额
					} else {
						// The 5000 limit applies only when StringUtil.isNumber accepts the text:
						// for example "6000" is rejected with a toast, while "4999" goes on to
						// walletWithdraw.
						if(StringUtil.isNumber(money) && Integer.parseInt(money) > 5000) {
							MethodUtil.showToast(WithdrawsCashActivity.this, "提款金额不能超过5000元");//提款金额不能超过5000元
						} else {
							walletWithdraw(userBank.getId(), money);//申请提现
						}
					}
				}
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
		return WithdrawsCashActivity.class.getName();
	}

	/**
	 * 根据银行卡ID和提现金额申请提现操作
	 * @param bankId 提现银行卡Id
	 * @param money 提现金额
	 */
	private void walletWithdraw(final String bankId, final String money) {
		// The callback hides the loading dialog in finish and turns the reply into a ResultBase in
		// callback; noResponse adds nothing beyond that.
		RequestDao mTask = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				WithdrawsCashActivity.this.hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				// 处理提现结果
				ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (result.getResult()) {
				case 0: // 成功
					//跳转至提现成功页面
					Intent intent = new Intent(WithdrawsCashActivity.this, WithdrawsCashSuccessActivity.class);
					// The keys "userbank" and "money" must match what
					// WithdrawsCashSuccessActivity.processExtra reads.
					intent.putExtra("userbank", userBank);
					intent.putExtra("money", money);
					startActivity(intent);
					// Closing here means Back from the success page does not return to a form that
					// has already been submitted.
					close();
					break;
				default:
					MethodUtil.showToast(WithdrawsCashActivity.this,
							result.getDescription());
					break;
				}
			}
		});
		mTask.requestDataByPostHttps(WithdrawsCashActivity.this,
				"/AppApi/authen/wallet/walletWithdraw.json",
				RequestData.postWalletWithdraw(bankId,money));
		// Shown after the request is handed to RequestDao; the callback's finish is what hides it
		// again.
		showLoadingDialog(true);
	}

	/**
	 * 关闭
	 */
	public void close() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BANK_REQ:
			if (RESULT_OK == resultCode) {
				if (data != null) {
					// A result without the "userbank" extra sets userBank to null, so submit asks
					// for a card again while the labels keep their earlier text.
					userBank = (ResultUserBank) data
							.getSerializableExtra("userbank");
					if (userBank != null) {
						tv_bankname.setText(userBank.getType());
						tv_banknum.setText(userBank.getNum());
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
