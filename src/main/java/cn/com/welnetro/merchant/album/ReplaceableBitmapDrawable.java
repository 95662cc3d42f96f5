/*
 * Lets an image show a placeholder at once and take the loaded bitmap later, without the drawable
 * being replaced. setBitmap swaps the bitmap and calls invalidateSelf, so the host view redraws.
 * The intrinsic size follows the current bitmap, so a host that refits on invalidation, as
 * BetterImageView does, scales the new bitmap by its own size.
 */
package cn.com.welnetro.merchant.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a placeholder bitmap until setBitmap hands it the loaded one; isLoaded tells which.
 */
public class ReplaceableBitmapDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap mBitmap;
	private boolean mLoaded;

	public ReplaceableBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mLoaded = true;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null) {
			// A null source rectangle draws the whole bitmap, stretched into the bounds.
			canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells the host there is no intrinsic width while no bitmap is set.
		return mBitmap == null ? -1 : mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap == null ? -1 : mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
