/*
 * Pages through a row of drawable images inside a frame, with a dot indicator at the bottom centre
 * and two arrow buttons at the left and right edges laid over the pager. setupLayoutByDrawable
 * builds one ImageView per resource and resets the dots. show then installs a pager adapter that
 * serves those same views, so the two must be called in that order. Page changes, whether by swipe
 * or by an arrow, move the indicator's current dot. Taps on an image go to the listener with the
 * image's index.
 */
package cn.com.welnetro.merchant.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.main.LayoutIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through images, with a row of dots for the current page and previous/next buttons at the
 * sides. A tap on an image reports its position.
 */
public class ImageIndicatorView extends FrameLayout {

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);
	}

	private final ViewPager mViewPager;
	private final LayoutIndicator mIndicator;
	private final TextView mPrevious, mNext;
	private final List<ImageView> mImages = new ArrayList<ImageView>();
	private OnItemClickListener mListener;

	public ImageIndicatorView(Context context) {
		this(context, null);
	}

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pager is added first so that the indicator and buttons, added after it, are drawn on
		// top of it in the frame.
		addView(mViewPager = new ViewPager(context));
		mIndicator = new LayoutIndicator(context);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Each arrow shifts the current page by its step; ViewPager keeps the requested index
		// within its pages, so pressing previous on the first page stays there.
		mPrevious = newButton("‹", Gravity.LEFT | Gravity.CENTER_VERTICAL, -1);
		mNext = newButton("›", Gravity.RIGHT | Gravity.CENTER_VERTICAL, 1);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndicator.setCurrentPoint(position);
			}
		});
	}

	private TextView newButton(String text, int gravity, final int step) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextSize(36);
		button.setTextColor(0xB0FFFFFF);
		button.setPadding(24, 24, 24, 24);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + step);
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return button;
	}

	public void setupLayoutByDrawable(Integer[] resIds) {
		mImages.clear();
		for (int i = 0; i < resIds.length; i++) {
			// The index is copied into a final local so each click listener reports its own
			// image's position.
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(resIds[i]);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnItemClick(v, position);
					}
				}
			});
			mImages.add(image);
		}
		// The dots are reset to one per image, with the first one current.
		mIndicator.setCount(resIds.length);
		mIndicator.setCurrentPoint(0);
	}

	public void hideIndicater() {
		mIndicator.setVisibility(View.GONE);
	}

	public void hideIndicateButton() {
		mPrevious.setVisibility(View.GONE);
		mNext.setVisibility(View.GONE);
	}

	public void show() {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter hands out the stored ImageView itself as the page object, which is
				// why isViewFromObject compares identity and destroyItem can remove the object as
				// a view.
				container.addView(mImages.get(position));
				return mImages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}
}
