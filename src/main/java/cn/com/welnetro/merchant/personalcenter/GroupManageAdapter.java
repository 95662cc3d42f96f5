/*
 * A list adapter that shows each fleet's name with a check icon. Tapping the icon flips that
 * item's checked state and passes the adapter's whole list to the hosting context, then redraws.
 * The context must implement GroupCheckedListener, or construction fails.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultFleetGetConsignorFleetList;

import java.util.List;

public class GroupManageAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	private Context ctx;
	private GroupCheckedListener mListener;

	public GroupManageAdapter(Context context, List<?> list) {
		ctx = context;
		this.inflater = LayoutInflater.from(context);
		mList = list;

		// GroupManageFragment passes getActivity(), so the hosting activity has to implement this
		// interface.
		if (context instanceof GroupCheckedListener) {
			mListener = (GroupCheckedListener) context;
		} else {
			throw new RuntimeException("您应该实现" + GroupCheckedListener.class.getSimpleName());
		}
	}

	public interface GroupCheckedListener {
		void doChecked(List<ResultFleetGetConsignorFleetList> groupList);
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
		// Final so that the click listener below captures the item for this position, not whatever
		// item the recycled row shows later.
		final ResultFleetGetConsignorFleetList typeParam = (ResultFleetGetConsignorFleetList) mList.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_common_textview, null);
			holder = new ViewHolder();
			holder.tv_common = (TextView) convertView.findViewById(R.id.tv_common);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_check.setVisibility(View.VISIBLE);
		// A fresh listener is attached on every bind, so a recycled row always toggles the item it
		// currently displays.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeParam.toggle();

				if (mListener != null) {
					boolean result = typeParam.isChecked();
					typeParam.setChecked(result);
					// The whole list is sent, checked and unchecked entries alike; the receiver
					// does the filtering.
					mListener.doChecked(mList);
				}

				// Redraws the rows so the icon below picks up the new checked state.
				notifyDataSetChanged();
			}
		});

		holder.iv_check.setImageResource(typeParam.isChecked() ? R.drawable.icon_check_on
				: R.drawable.icon_gray_check_off);
		holder.tv_common.setText(typeParam.getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv_common;
		ImageView iv_check;
	}
}
