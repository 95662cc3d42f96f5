/*
 * Lets the user switch voice announcements on or off, storing the choice under the preference key
 * "isOpenVoice" through SharedPreferencesUtil. initWidgets creates the preference helper and wires
 * the toggle so each click writes its new checked state. It then sets the toggle from the stored
 * value, which counts as on when nothing has been saved yet.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.ToggleButton;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

/**
 * 语音设置
 */
public class VoiceSettingActivity extends BaseChildActivity {

	private SharedPreferencesUtil sp;
	/** 是否开启语音播报 */
	private ToggleButton toggleButton_order;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_voice_setting);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.setting_voice);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				VoiceSettingActivity.this.finish();
			}
		});

		sp = new SharedPreferencesUtil(this);
		toggleButton_order = (ToggleButton) findViewById(R.id.toggleButton_order);
		//是否开启语音播报
		toggleButton_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click listener runs after the toggle has already flipped, so isChecked gives
				// the new state to save.
				if (toggleButton_order.isChecked()) {
					sp.saveBoolean("isOpenVoice", true);
				} else {
					sp.saveBoolean("isOpenVoice",false);
				}

			}
		});
		//是否开启语音播报
		if (sp.getBoolean("isOpenVoice", true)) {
			toggleButton_order.setChecked(true);
		} else {
			toggleButton_order.setChecked(false);
		}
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
		return VoiceSettingActivity.class.getName();
	}
}
