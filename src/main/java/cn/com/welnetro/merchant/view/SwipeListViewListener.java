/*
 * Declares the callbacks a swipeable list sends to its listener: item opening, closing and
 * movement, clicks on the front and back views, dismissals, choice mode changes and reaching the
 * first or last item.
 */
package cn.com.welnetro.merchant.view;

public interface SwipeListViewListener {

	/**
	 * 打开
	 */
	public void onOpened(int position, boolean toRight);

	/**
	 * 关闭
	 */
	public void onClosed(int position, boolean fromRight);
	

	/**
	 * 在item滑动过程中
	 */
	public void onMove(int position, float x);

	public void onListChanged();

	/**
	 * 开始打开
	 */
	public void onStartOpen(int position, int action, boolean right);

	/**
	 * 开始关闭
	 */
	public void onStartClose(int position, boolean right);

	/**
	 * 点击后面View
	 */
	public void onClickBackView(int position);

	/**
	 * 点击头部View
	 */
	public void onClickFrontView(int position);

	public void onDismiss(int[] reverseSortedPositions);

	/**
	 * The only callback that returns a value; the int it gives back for a position is used by
	 * whoever calls it.
	 */
	public int onChangeSwipeMode(int position);

	public void onChoiceChanged(int position, boolean selected);

	public void onChoiceStarted();

	public void onChoiceEnded();

	public void onFirstListItem();

	public void onLastListItem();

}
