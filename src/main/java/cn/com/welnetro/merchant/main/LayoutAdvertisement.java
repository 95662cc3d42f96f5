/*
 * Shows a swiping banner of advertisements fetched from the server, with automatic page advance
 * and a dot indicator. Construction inflates the layout, sizes the ViewPager and posts the
 * request. A result code of 0 fills the inner adapter, sets the indicator's dot count and starts
 * the timer. When there are two or more ads, the adapter reports a very large page count and maps
 * each page to an ad by modulo, so the pager seems endless. The adapter also listens for page
 * changes to keep mBannerPosition and the indicator in step. A Timer thread sends messages to
 * mHandler, which moves the pager unless the user is touching it; stop() cancels that timer.
 */
package cn.com.welnetro.merchant.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.CommonGetAdFigure;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页广告自定义View.
 * 
 */
public class LayoutAdvertisement extends RelativeLayout {

	// 指示器
	private LayoutIndicator mIndicator;
	// ViewPager
	private ViewPager mViewPager;
	// 适配器
	private AdvertisementAdapter mAdvertisementAdapter;
	// 广告数
	private int mSize;

	/**
	 * Page count reported to the ViewPager when there are at least two ads. Positions are reduced
	 * modulo the real ad count, so any of these pages maps to a real ad.
	 */
	private final int FAKE_BANNER_SIZE = 100000;
	/**
	 * Real number of ads, set when the response arrives. It is 0 until then, so the adapter shows
	 * no pages before data exists.
	 */
	private int DEFAULT_BANNER_SIZE = 0;
	/**
	 * Last page index the pager settled on. onPageSelected keeps it current, and the handler
	 * advances it on each timer tick.
	 */
	private int mBannerPosition = 0;
	private LayoutInflater mInflater;

	// 图片尺寸
	private static final double PICTURE_WIDTH = 1080;
	/**
	 * Source image proportions; the pager height is scaled from the screen width by this 1080:437
	 * ratio.
	 */
	private static final double PICTURE_HEIGHT = 437;

	public LayoutAdvertisement(Context context) {
		super(context);
		init((BaseActivity)context);
	}

	public LayoutAdvertisement(Context context, AttributeSet attrs) {
		super(context, attrs);
		init((BaseActivity)context);
	}

	public LayoutAdvertisement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init((BaseActivity)context);
	}

	/**
	 * Every constructor casts its context to BaseActivity, so the view can only be created inside
	 * such an activity; any other context throws ClassCastException.
	 */
	private void init(final BaseActivity context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 加载布局
		ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.layout_advertisement, this, true);

		// 渲染
		mIndicator = (LayoutIndicator) viewGroup.findViewById(R.id.LayoutAdvertisement$indicator);

		mViewPager = (ViewPager) viewGroup.findViewById(R.id.LayoutAdvertisement$viewPager);
		
		ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
		// Keeps the banner at the image's aspect ratio: on a 1080-pixel-wide screen, 1080 / 1080 *
		// 437 - 1 gives 436 pixels high.
		layoutParams.height = (int) (context.getResources().getDisplayMetrics().widthPixels / PICTURE_WIDTH * PICTURE_HEIGHT) - 1;
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		mViewPager.setLayoutParams(layoutParams);

		postCommonGetAdFigure(context);
	}

	private void postCommonGetAdFigure(final BaseActivity context) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {

			}

			@Override
			public void finish() {
			}

			@Override
			public void callback(Object responseJson) {
				ResultDatas resultDatas = JSONUtil.parseToJavaBean(responseJson, ResultDatas.class);

				// Only result code 0 builds the banner; any other code leaves the view empty and
				// starts no timer.
				switch (resultDatas.getResult()) {
				case 0:

					/*
					 * 一, 返回数据.
					 */

					// 广告数
					List<CommonGetAdFigure> resultCommonGetAdFigureList = JSONUtil.listToList(resultDatas.getDatas().getItems(),
							CommonGetAdFigure.class);
					mSize = resultCommonGetAdFigureList.size();

					// The adapter reads this field, so it must be set before setAdapter below for
					// getCount to return the right size.
					DEFAULT_BANNER_SIZE = mSize;
					/*
					 * 二, 渲染.
					 */

					// 指示器
					mIndicator.setCount(mSize);

					// 适配器

					mAdvertisementAdapter = new AdvertisementAdapter(context, resultCommonGetAdFigureList);

					mViewPager.setAdapter(mAdvertisementAdapter);

					// ViewPager监听器
					mViewPager.setOnPageChangeListener(mAdvertisementAdapter);

					// ViewPager触屏监听器
					mViewPager.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();

							switch (action) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:

								// While a finger is down the handler skips its tick, so the
								// automatic advance never fights a drag.
								mIsUserTouched = true;

								break;

							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:

								mIsUserTouched = false;

								break;
							}

							// Returning false lets the ViewPager still receive and handle the
							// touch for swiping.
							return false;
						}
					});

					mIndicator.setCurrentPoint(0);
					// With two or more ads, finishUpdate sees item 0 and jumps to the item equal
					// to the ad count. That item shows ad 0 but leaves room to swipe backwards;
					// for example, with 3 ads the pager lands on 3.
					mViewPager.setCurrentItem(0);

					// 触发滑动
					start();
					break;
				default:
					break;
				}
			}
		}).requestDataByPostHttps(context, "/AppApi/authen/common/getAdFigure.json", RequestData.postCommonGetAdFigure(0));
	}

	/**
	 * 行为: 定时器.
	 */

	private Timer mTimer;
	private static final int WHAT_VIEWPAGER = 1;

	/**
	 * Set by the touch listener and read by mHandler on each tick.
	 */
	private boolean mIsUserTouched = false;

	/**
	 * Created with the looper of the thread that constructs the view, so the timer's messages are
	 * handled on that thread, where they can change the ViewPager.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_VIEWPAGER:

				if (!mIsUserTouched) {
					// Moves one page ahead, for example from 3 to 4 (ad 1 of 3). If the position
					// reaches the last fake page, it instead jumps without animation to the page
					// just before the ad count.
					mBannerPosition = (mBannerPosition + 1) % FAKE_BANNER_SIZE;

					if (mBannerPosition == (FAKE_BANNER_SIZE - 1)) {
						mViewPager.setCurrentItem(DEFAULT_BANNER_SIZE - 1, false);
					} else {
						mViewPager.setCurrentItem(mBannerPosition);
					}
				}

				break;
			}
		}

	};

	/**
	 * Only one Timer exists at a time: a call while mTimer is set does nothing, which keeps
	 * repeated start() calls from stacking timers.
	 */
	private void toStart() {
		if (null == mTimer) {

			mTimer = new Timer();

			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					Message message = mHandler.obtainMessage();
					message.what = WHAT_VIEWPAGER;
					mHandler.sendMessage(message);
				}
			};

			long delay = 1500;
			long period = 3000;

			// First tick after 1.5 seconds, then every 3 seconds. run() only posts a message, so
			// view changes happen in mHandler rather than on the Timer's thread.
			mTimer.scheduleAtFixedRate(timerTask, delay, period);
		}
	}

	// 开启
	public void start() {
		// A single ad, or none, never scrolls, since there is nothing to rotate to.
		if (mSize > 1) {
			toStart();
			return;
		}
	}

	// 关闭
	public void stop() {
		// Clearing mTimer lets a later start() build a new Timer, because a cancelled Timer cannot
		// schedule tasks again.
		if (null != mTimer) {
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Banner适配器.
	 * 
	 */
	private class AdvertisementAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		// 上下文
		private Context mContext;
		private List<CommonGetAdFigure> mResultCommonGetAdFigureList;

		// 构造器
		public AdvertisementAdapter(final Context context, List<CommonGetAdFigure> resultCommonGetAdFigureList) {
			this.mContext = context;
			this.mResultCommonGetAdFigureList = resultCommonGetAdFigureList;
		}

		// -------------------------------------------------
		// 实现.
		// -------------------------------------------------
		@Override
		public int getCount() {
			// With one ad the real count is used, so a lone banner cannot be swiped; with none,
			// the pager is empty.
			return DEFAULT_BANNER_SIZE > 1 ? FAKE_BANNER_SIZE : DEFAULT_BANNER_SIZE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (DEFAULT_BANNER_SIZE > 0) {
				// Maps a fake page to its ad; for example, page 100 with 3 ads shows ad 1.
				position %= DEFAULT_BANNER_SIZE;
			}

			((ViewPager) container).getChildAt(position);

			View childView = (FrameLayout) mInflater.inflate(R.layout.layout_banner, null);

			((ViewPager) container).addView(childView, 0);

			ImageView imageView = (ImageView) childView.findViewById(R.id.iv_advert);
			TextView tv_title = (TextView) childView.findViewById(R.id.tv_title);

			// 赋值...

			if (null != mResultCommonGetAdFigureList && !mResultCommonGetAdFigureList.isEmpty()) {

				// position is already reduced modulo the ad count, so it is a valid list index.
				tv_title.setText(mResultCommonGetAdFigureList.get(position).getTitle());

				// 显示
				ImageUtil.showImage(mResultCommonGetAdFigureList.get(position).getAdBigPic(), imageView, ImageUtil.getOptions(R.drawable.bg_home_banner,
						R.drawable.bg_home_banner, R.drawable.bg_home_banner), null);

				final int index = position;

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							int urlType = mResultCommonGetAdFigureList.get(index).getUrlType();

							System.out.println("--urltype=" + urlType);

							if (urlType == 0) {
								String url = mResultCommonGetAdFigureList.get(index).getUrl();

								if (!TextUtils.isEmpty(url)) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");

									if (url.startsWith("http://") || url.startsWith("https://")) {
										Uri content_url = Uri.parse(url);
										intent.setData(content_url);
									} else {
										Uri content_url = Uri.parse("http://" + url);
										intent.setData(content_url);
									}

									getContext().startActivity(intent);
								}

							} else if (urlType == 1) {
								String adContent = mResultCommonGetAdFigureList.get(index).getAdContent();
								Intent intent = new Intent(getContext(), AdvertisementContentActivity.class);
								intent.putExtra("adContent", adContent);
								getContext().startActivity(intent);
							}
						} catch (Exception e) {
							// Any failure while opening the target is printed and swallowed, and
							// the banner stays as it is.
							e.printStackTrace();
						}

					}
				});
			}
			return childView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// Keeps the pager off both ends of the fake range by jumping without animation. Item 0
			// goes to the ad count, which shows ad 0, and the last fake item goes to the ad count
			// minus 1. With one ad, item 0 stays where it is.
			int position = mViewPager.getCurrentItem();

			if (position == 0) {
				position = DEFAULT_BANNER_SIZE > 1 ? DEFAULT_BANNER_SIZE : position;
				mViewPager.setCurrentItem(position, false);
			} else if (position == FAKE_BANNER_SIZE - 1) {
				position = DEFAULT_BANNER_SIZE - 1;
				mViewPager.setCurrentItem(position, false);
			}
		}

		// -------------------------------------------------
		// 实现.
		// -------------------------------------------------
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Does nothing for a single ad. Otherwise it records the raw page for the timer and
			// lights the dot for the page modulo the ad count.
			if (DEFAULT_BANNER_SIZE > 1) {
				mBannerPosition = position;

				position %= DEFAULT_BANNER_SIZE;

				mIndicator.setCurrentPoint(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
