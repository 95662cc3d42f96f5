/*
 * Sets up the car management search screen: its layout, title, a back image that calls finish(),
 * and a lookup of the search field. It reads no extras, and its three switch hooks do nothing.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.view.View;
import android.widget.EditText;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

public class CarManageSearchActivity extends BaseChildActivity {

	private EditText et_search;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_car_manage_search);

	}

	@Override
	protected void processExtra() {

	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.car_manage_search);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		// The field is only looked up here; no listener or action is attached to it in this class.
		et_search = (EditText) findViewById(R.id.et_search);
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
		return CarManageSearchActivity.class.getName();
	}

}
