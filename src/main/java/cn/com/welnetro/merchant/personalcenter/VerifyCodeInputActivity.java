/*
 * Shows the SMS verification-code step: a tip naming the phone number, a countdown button for
 * requesting the code again, and a next action that opens BankCardAddSucceedActivity and closes
 * this screen. The countdown starts as soon as the widgets are set up, and each accepted tap on
 * the button restarts it. The local findViewById must run before any widget field is used, since
 * every later step in initWidgets reads those fields.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.TimingButton;

/**
 * 类名: VerifyCodeInputActivity.java <br>
 * 注释: 输入验证码的页面<br>
 */
public class VerifyCodeInputActivity extends BaseChildActivity {

	/** 手机号码 **/
	private String mobile;
	/** 提示信息 **/
	private TextView tv_mobile_tips;
	/** 输入短信验证码 **/
	private EditText et_verify_code;
	/** 获取验证码按钮 **/
	private TimingButton timingbutton_getvercode;
	/** 下一步 **/
	private TextView tv_next;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_verify_code_input);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.verify_code_input);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById();
		tv_mobile_tips.setText("请输入手机号码" + mobile + "收到的验证码");
		// 初始化按鈕
		timingbutton_getvercode.initTimingButton("重新获取", "重新获取", 10 * 1000L);
		timingbutton_getvercode.startTimeCount();
		timingbutton_getvercode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that the inherited isFastDoubleClick flags are ignored, so a rapid double
				// tap shows the toast and restarts the countdown only once.
				if (!isFastDoubleClick()) {
					MethodUtil.showToast(VerifyCodeInputActivity.this, "test");
					timingbutton_getvercode.startTimeCount();
				}
			}
		});
		// On a standard View, setOnClickListener makes the view clickable, so this call has to
		// come after it to leave the button unclickable.
		timingbutton_getvercode.setClickable(false);
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves on to BankCardAddSucceedActivity and finishes this screen, so Back from
				// the next page does not return to code entry.
				Intent intent = new Intent(VerifyCodeInputActivity.this,
						BankCardAddSucceedActivity.class);
				startActivity(intent);
				VerifyCodeInputActivity.this.finish();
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

	/**
	 * Takes no arguments, so it overloads rather than overrides the framework method; the calls
	 * inside resolve to the inherited one-argument findViewById.
	 */
	private void findViewById() {
		tv_mobile_tips = (TextView) findViewById(R.id.tv_mobile_tips);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		// 获取短信验证码
		timingbutton_getvercode = (TimingButton) findViewById(R.id.timingbutton_getvercode);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	protected String getActivityName() {
		return VerifyCodeInputActivity.class.getName();
	}
}
