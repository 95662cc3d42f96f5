/*
 * Builds a payment password panel from an inflated layout, adding six display boxes and a
 * three-column keypad in code. Each key press edits the shared digit buffer and then redraws every
 * box from the buffer's length. The listener is called on cancel and once the buffer reaches six
 * digits; the caller shows the panel through getView.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

/**
 * Pay password pad: six boxes filled from a number keypad. The sixth digit hands the password
 * to OnPayListener.onSurePay; the cancel button calls onCancelPay.
 */
public class PayPasswordViews {

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private static final int LENGTH = 6;
	/**
	 * Twelve keys fill four rows of three; the empty entry is a blank cell that does nothing, and
	 * the last entry deletes.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除" };

	private final View mView;
	private final LinearLayout mBoxes;
	private final StringBuilder mPassword = new StringBuilder();

	public static PayPasswordViews getInstance(String money, Context context, OnPayListener listener) {
		return new PayPasswordViews(money, context, listener);
	}

	private PayPasswordViews(String money, Context context, final OnPayListener listener) {
		mView = LayoutInflater.from(context).inflate(R.layout.view_pay_password, null);
		TextView txtMoney = (TextView) mView.findViewById(R.id.widget_pay_money);
		txtMoney.setText(money);
		// The amount line is hidden when money is null or empty.
		txtMoney.setVisibility(TextUtils.isEmpty(money) ? View.GONE : View.VISIBLE);
		mView.findViewById(R.id.widget_pay_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelPay();
			}
		});
		mBoxes = (LinearLayout) mView.findViewById(R.id.widget_pay_boxes);
		for (int i = 0; i < LENGTH; i++) {
			TextView box = newText(context, "");
			box.setBackgroundResource(android.R.drawable.editbox_background);
			mBoxes.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		LinearLayout keys = (LinearLayout) mView.findViewById(R.id.widget_pay_keys);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// A new row starts at every third key, beginning at key zero, so row is always set
			// before use.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				keys.addView(row);
			}
			final String key = KEYS[i];
			TextView txtKey = newText(context, key);
			row.addView(txtKey, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			txtKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("删除".equals(key)) {
						if (mPassword.length() > 0) {
							mPassword.deleteCharAt(mPassword.length() - 1);
						}
					} else if (key.length() > 0 && mPassword.length() < LENGTH) {
						mPassword.append(key);
						if (mPassword.length() == LENGTH) {
							listener.onSurePay(mPassword.toString());
						}
					}
					// Boxes are redrawn from the length alone, so with three digits held the first
					// three show a dot and the rest are empty.
					for (int j = 0; j < LENGTH; j++) {
						((TextView) mBoxes.getChildAt(j)).setText(j < mPassword.length() ? "●" : "");
					}
				}
			});
		}
	}

	private static TextView newText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	public View getView() {
		return mView;
	}
}
