package cn.com.welnetro.merchant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

/**
 * Tip dialog: an optional title, HTML content (or a custom view) and either the two judge buttons
 * or the unique button. A button shows once it is set; its handler returns true to close the
 * dialog.
 */
public class CustomDialog extends Dialog {

	public interface CustomDialogInterface {
		boolean onClick();
	}

	private TextView mTitle, mContent;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_custom_dialog);
		// A service has no window token of its own, so its dialogs go on the system alert layer.
		if (!(context instanceof Activity)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mTitle = (TextView) findViewById(R.id.widget_dialog_title);
		mContent = (TextView) findViewById(R.id.widget_dialog_content);
	}

	public void setTitleUsable(boolean usable) {
		mTitle.setVisibility(usable ? View.VISIBLE : View.GONE);
	}

	public void setCustomTitle(String title) {
		mTitle.setText(title);
	}

	public void setCustomContent(String content) {
		mContent.setText(Html.fromHtml(content));
	}

	public void setCustomContent(String content, String gravity) {
		setCustomContent(content);
		mContent.setGravity("left".equals(gravity) ? Gravity.LEFT : Gravity.CENTER);
	}

	public void setViewVertical(View view) {
		mContent.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.widget_dialog_custom)).addView(view);
	}

	public void setJudgeLayoutUsable(boolean usable) {
		findViewById(R.id.widget_dialog_judge).setVisibility(usable ? View.VISIBLE : View.GONE);
	}

	public void setUniqueLayoutUsable(boolean usable) {
		findViewById(R.id.widget_dialog_unique).setVisibility(usable ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButton(String text, CustomDialogInterface listener) {
		setButton(R.id.widget_dialog_positive, text, listener);
	}

	public void setNegativeButton(String text, CustomDialogInterface listener) {
		setButton(R.id.widget_dialog_negative, text, listener);
	}

	public void setUniqueButton(String text, CustomDialogInterface listener) {
		setButton(R.id.widget_dialog_unique_button, text, listener);
	}

	private void setButton(int id, String text, final CustomDialogInterface listener) {
		TextView button = (TextView) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || listener.onClick()) {
					dismiss();
				}
			}
		});
	}
}
