package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating bar of the driver scores, read with getRating and shown with setRating.
 */
public class SDRatingBar extends RatingBar {

	public SDRatingBar(Context context) {
		super(context);
	}

	public SDRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
