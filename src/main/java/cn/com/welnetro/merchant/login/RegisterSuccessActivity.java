/*
 * Shows the page that follows a successful registration. Its go button opens MainActivity with the
 * registerFlag extra set to true and then finishes this page. The title back button and the Back
 * key only close the page.
 */
package cn.com.welnetro.merchant.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.main.MainActivity;

public class RegisterSuccessActivity extends BaseChildActivity {

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_register_success);
	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.register_success);
		
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(RegisterSuccessActivity.this, MainActivity.class);
				// MainActivity receives the boolean extra registerFlag as true. Finishing
				// afterwards removes this page from the back stack.
				intent.putExtra("registerFlag", true);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page explicitly, and the key event still goes to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
		return RegisterSuccessActivity.class.getName();
	}
}
