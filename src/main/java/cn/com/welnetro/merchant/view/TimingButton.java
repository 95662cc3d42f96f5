/*
 * Button that counts down after startTimeCount: while the CountDownTimer ticks it is not clickable
 * and shows the seconds left, and when the timer finishes it shows afterHint and can be clicked
 * again. Each TimeCount sets the text to beforeHint when created, so initTimingButton also resets
 * the label.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class TimingButton extends Button{

	private String beforeHint = "点击";
	private String afterHint = "再次点击";
	/**
	 * Default timer of 60 s ticking once per second; initTimingButton replaces it.
	 */
	private TimeCount timeCount = new TimeCount(60000, 1000);

	public TimingButton(Context context) {
		super(context);
	}

	public TimingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化按钮内容
	 * @param beforeHint
	 * @param afterHint
	 * @param anyMillis
	 */
	public void initTimingButton(String beforeHint, String afterHint, long anyMillis){
		this.beforeHint = beforeHint;
		this.afterHint = afterHint;
		timeCount = new TimeCount(anyMillis, 1000);
	}
	
	public void startTimeCount(){
		timeCount.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops further ticks after the view leaves the window, and clicking is
		// re-enabled because onFinish will not run.
		timeCount.cancel();
		setClickable(true);
		super.onDetachedFromWindow();
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			setText(beforeHint);
		}

		@Override
		public void onFinish() {
			setText(afterHint);
			setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setClickable(false);
			// Whole seconds left, rounded down: 59500 ms shows 59.
			setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}
	}
}
