/*
 * List adapter base whose notifyDataSetChanged also tells an optional
 * BaseListFragment.EmptyHintHelper whether the backing list is empty.
 */
package cn.com.welnetro.merchant.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected List mList;

    private BaseListFragment.EmptyHintHelper mEmptyHintHelper;

    public void setEmptyHintHelper(BaseListFragment.EmptyHintHelper helper) {
        this.mEmptyHintHelper = helper;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A null list counts as empty, the same as size 0.
        boolean isEmpty = (mList == null || mList.size() == 0);
        if (mEmptyHintHelper != null) {
            mEmptyHintHelper.showEmptyHint(isEmpty);
        }
    }

}
