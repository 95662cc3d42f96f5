/*
 * Dialog pinned to the bottom of the screen at full width, holding a row of wheels that subclasses
 * add with addWheel. Cancel just dismisses; confirm calls the subclass's onSubmit and then
 * dismisses. show slides the wheel row in with an animation.
 */
package cn.com.welnetro.merchant.whileview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

/**
 * Bottom sheet of side-by-side wheels under a bar with cancel, title and confirm. Confirm calls
 * onSubmit and closes it.
 */
public abstract class BasePickerView extends Dialog {

	private final LinearLayout mWheels;
	private final TextView mTitle;

	public BasePickerView(Context context) {
		super(context);
		// The title feature must be dropped before setContentView, which Dialog requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picker_base);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTitle = (TextView) findViewById(R.id.picker_title);
		mWheels = (LinearLayout) findViewById(R.id.picker_wheels);
		findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onSubmit runs first so the subclass reports the choice before the dialog closes.
				onSubmit();
				dismiss();
			}
		});
	}

	protected abstract void onSubmit();

	protected WheelView addWheel(WheelAdapter adapter, String label) {
		WheelView wheel = new WheelView(getContext());
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		// Wheels sit left to right in the order added, sharing the width equally.
		mWheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	/**
	 * Applies only to wheels already added, so call it after the subclass has added its wheels.
	 */
	public void setCyclic(boolean cyclic) {
		for (int i = 0; i < mWheels.getChildCount(); i++) {
			((WheelView) mWheels.getChildAt(i)).setCyclic(cyclic);
		}
	}

	@Override
	public void show() {
		super.show();
		mWheels.startAnimation(AnimationUtils.loadAnimation(getContext(),
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}
}
