package cn.com.welnetro.merchant.msgmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.MessageListInfo;

import java.util.List;

/**
 * Rows of the message lists (SystemMessageFragment, TransportMessageFragment): title, time and
 * content; a message whose status is not "2" (read) shows the unread mark.
 */
public class CommonMessageAdapter extends BaseListAdapter {

	/**
	 * Implemented by the screens that host the message lists.
	 */
	public interface BottomClickListener {
		void refresh();
	}

	private BaseActivity mContext;

	/**
	 * @param messageType the messageType the list asks for: 0 system, 2 transport
	 */
	public CommonMessageAdapter(BaseActivity context, List<Object> list, int messageType) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_message, null);
		}
		MessageListInfo info = (MessageListInfo) mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(info.getCreateTime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getContent());
		convertView.findViewById(R.id.tv_unread).setVisibility("2".equals(info.getStatus()) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
