package cn.com.welnetro.merchant.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the shared dialogs.
 */
public class DialogFactory {

	/**
	 * A spinning wait indicator beside the message.
	 */
	public static Dialog createRequestDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
