/*
 * Shows an array of picture URLs as fixed-height images, one per URL, each loaded through
 * ImageUtil.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.com.welnetro.merchant.album.ImageUtil;

/**
 * 节点图片列表适配器
 */
public class NodeDetailAdapter extends BaseAdapter {
	private Context context;
	private String[] pictureUrl;

	public NodeDetailAdapter(Context context, String[] pictureUrl) {
		this.context = context;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public int getCount() {
		// An empty array gives no rows, and a null array throws here.
		return pictureUrl.length;
	}

	@Override
	public Object getItem(int position) {
		return pictureUrl[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is expected to be an ImageView made below, so it is reused rather than built
		// again.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// The width fills the parent and the height is 200 pixels; CENTER_CROP fills that box
			// and trims any overflow.
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
			image.setScaleType(ScaleType.CENTER_CROP);
		}
		// This also runs for reused views, so a recycled image is pointed at its new position's
		// URL.
		ImageUtil.showImage(pictureUrl[position], image);
		return image;
	}
}
