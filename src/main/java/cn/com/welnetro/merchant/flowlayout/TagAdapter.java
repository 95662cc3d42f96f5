package cn.com.welnetro.merchant.flowlayout;

import android.view.View;

/**
 * The tags of a TagFlowLayout and the view that shows each.
 */
public abstract class TagAdapter<T> {

	private final T[] mDatas;

	public TagAdapter(T[] datas) {
		mDatas = datas;
	}

	public int getCount() {
		return mDatas.length;
	}

	public T getItem(int position) {
		return mDatas[position];
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
