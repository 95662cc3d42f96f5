/*
 * Second step of a phone reset that reuses the find-password layout, changing only the title and
 * the number hint. The code button runs a 10-second countdown as soon as the screen opens, and
 * each tap after it restarts the countdown without sending any request. While the activity is in
 * the foreground, a SmsObserver passes received codes to mHandler, which fills the code field.
 */
package cn.com.welnetro.merchant.accountmanage;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.utils.SmsObserver;
import cn.com.welnetro.merchant.view.TimingButton;

public class ResetPhoneActivity extends BaseChildActivity {

	private TimingButton timingbutton_getvercode;
	private EditText et_mobile, et_code;
	private TextView tv_submit;
	private SmsObserver mObserver;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_find_password);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.find_password);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		timingbutton_getvercode = (TimingButton) findViewById(R.id.timingbutton_getvercode);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		// 注册短信变化监听
		mObserver = new SmsObserver(this, mHandler);

		// 获取验证码按钮倒计时
		timingbutton_getvercode.initTimingButton("重新获取", "重新获取", 10 * 1000);
		// Starts immediately, so the button stays in its countdown state for the first 10 seconds
		// after opening.
		timingbutton_getvercode.startTimeCount();
		timingbutton_getvercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFastDoubleClick())
					return;
				// Only restarts the local countdown; no code request is sent from this screen.
				timingbutton_getvercode.startTimeCount();
			}
		});
		// Placed after setOnClickListener, which makes a view clickable, so the button ends up not
		// clickable.
		timingbutton_getvercode.setClickable(false);
		et_mobile.setHint("请输入新手机号码");
	}

	/** 短信监听 **/
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what==1 is used, with the code string in obj from SmsObserver.
			if (msg.what == 1) {
				String code = (String) msg.obj;
				et_code.setText(code);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits code filling to while the screen is
		// visible. This relies on mObserver having been created in initWidgets before the first
		// onResume.
		Uri uri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(uri, true, mObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(mObserver);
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
		return ResetPhoneActivity.class.getName();
	}
}
