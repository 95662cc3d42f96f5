/*
 * Pull gestures resize a header above the rows and measure how far the list is dragged past its
 * last row, and the touch handler turns both into calls on the listener. On each move, a downward
 * drag at the top grows the header by the drag divided by PULL_RATE and consumes the event. An
 * upward drag with the last row in view adds to mPullUp. On release, a header taller than
 * mReadyHeight starts a refresh and stays at that height until stopRefresh; a shorter one
 * collapses. An mPullUp above mReadyHeight, or a tap on the footer, starts a load that lasts until
 * stopLoadMore, and the flags keep loads and refreshes from overlapping.
 */
package cn.com.welnetro.merchant.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;

/**
 * ListView with pull-down refresh (a header that grows as the list is pulled past its top) and
 * load-more (a footer that loads on a tap or when the list is pulled up past its end).
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Divisor from finger travel to header growth: a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATE = 1.8f;

	private IXListViewListener mListener;
	private final View mHeaderContent;
	private final TextView mHeaderHint, mHeaderTime, mFooter;
	/**
	 * Serves as both the header height past which a release refreshes and the upward pull past
	 * which a release loads more: 60 dp, so 120 px at density 2.
	 */
	private final int mReadyHeight;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading;
	/**
	 * mLastY is -1 while no gesture is tracked, so the first move counts as zero travel; mPullUp
	 * adds up the upward travel past the last row since the last down.
	 */
	private float mLastY = -1, mPullUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Header and footer are added as non-selectable rows, and the header takes adapter
		// position 0.
		addHeaderView(header, null, false);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooter = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more starts off: the footer is hidden and startLoadMore refuses until a caller
		// enables it.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooter.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新:" + time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("查看更多");
	}

	private void startLoadMore() {
		// Refuses while a load or a refresh runs, so repeated taps or pulls give a single
		// onLoadMore until stopLoadMore.
		if (mPullLoad && !mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// An upward drag can make the height negative; it is clamped to zero, while the hint below
		// still compares the unclamped value.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
		// During a refresh the hint keeps its refreshing text.
		if (!mRefreshing) {
			mHeaderHint.setText(height > mReadyHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// With no down seen (mLastY is -1), this step counts as zero travel.
			float deltaY = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Takes the move while the first row is at the top and either the header is open or
			// the finger moves down; setSelection(0) keeps the list pinned as the header grows or
			// shrinks.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATE));
				setSelection(0);
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative here, so mPullUp grows by the upward distance.
				mPullUp -= deltaY;
			}
			break;
		default:
			// Every action other than down and move, such as up or cancel, ends the gesture.
			mLastY = -1;
			if (mPullRefresh && !mRefreshing && getHeaderHeight() > mReadyHeight && mListener != null) {
				mRefreshing = true;
				// The header is held at the ready height for as long as the refresh runs.
				setHeaderHeight(mReadyHeight);
				mHeaderHint.setText("正在刷新...");
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			if (mPullUp > mReadyHeight) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
