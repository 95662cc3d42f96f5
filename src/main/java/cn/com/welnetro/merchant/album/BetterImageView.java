package cn.com.welnetro.merchant.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its drawable again when the drawable changes its picture, so a
 * ReplaceableBitmapDrawable's loaded bitmap is scaled by its own size.
 */
public class BetterImageView extends ImageView {

	private boolean mRefitting;

	public BetterImageView(Context context) {
		super(context);
	}

	public BetterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (drawable == getDrawable() && !mRefitting) {
			// setting it again sets its bounds, which invalidates it once more
			mRefitting = true;
			setImageDrawable(null);
			setImageDrawable(drawable);
			mRefitting = false;
		} else {
			super.invalidateDrawable(drawable);
		}
	}
}
