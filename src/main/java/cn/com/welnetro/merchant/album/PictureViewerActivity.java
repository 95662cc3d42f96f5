/*
 * Pages through the list sent as key_selected_picture_list, starting at the position extra.
 * processExtra reads the list before initWidgets builds a PagerAdapter over it. Each page is a new
 * ImageView that ImageUtil fills from an address chosen per picture, and it is removed from the
 * container when the pager drops it.
 */
package cn.com.welnetro.merchant.album;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.constants.UrlConstants;

import java.util.List;

/**
 * Full-screen pictures to swipe through, local ones from the media store and the others from the
 * file server. A tap closes it.
 */
public class PictureViewerActivity extends BaseChildActivityWithoutTitleBar {

	private ViewPager mViewPager;
	private List<PhotoEntity> mList;

	@Override
	protected void doSetContentView() {
		setContentView(mViewPager = new ViewPager(this));
		mViewPager.setBackgroundColor(0xFF000000);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processExtra() {
		// Callers must send this extra, since getCount reads the list's size.
		mList = (List<PhotoEntity>) getIntent().getSerializableExtra("key_selected_picture_list");
	}

	@Override
	protected void initWidgets() {
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, so view and key match by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PictureViewerActivity.this);
				container.addView(image);
				PhotoEntity photo = mList.get(position);
				if (photo != null) {
					// Local pictures load by their media store URI. Server paths that already
					// start with http are used as they are, and other paths are appended to the
					// file server base. String.valueOf turns a null path into the text null, so
					// startsWith cannot throw here.
					ImageUtil.showImage(photo.isLocal() ? AlbumUtil.uriId2UriString(photo.getContentId())
							: String.valueOf(photo.getServerPathOriginal()).startsWith("http") ? photo.getServerPathOriginal()
							: UrlConstants.getServerFile() + photo.getServerPathOriginal(), image);
				}
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter, so the pager has pages to move to. A missing extra opens the
		// first picture.
		mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	protected String getActivityName() {
		return PictureViewerActivity.class.getName();
	}
}
