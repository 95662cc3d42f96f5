package cn.com.welnetro.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows a given view full width at the bottom of the screen, e.g. the pay password pad. Only
 * the view's own buttons close it.
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Context context, View contentView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		setCancelable(false);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
