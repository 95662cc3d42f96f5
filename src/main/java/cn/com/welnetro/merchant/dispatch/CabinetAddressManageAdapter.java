/*
 * List adapter that shows each address as province, city, port name and address joined together,
 * with a check image. The hosting context must implement CabinetAddressCheckedListener, or the
 * constructor throws. Tapping the check image toggles selection in single or multi mode, keeps the
 * selected items in an internal list, reports that list through doChecked and redraws the rows.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 箱型地址adapter
 *
 */
public class CabinetAddressManageAdapter extends BaseListAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	private boolean isMulti;
	private boolean isShowCheckBox;
	private CabinetAddressCheckedListener mListener;
	/**
	 * The current selection, handed to the listener by reference; it holds at most one item in
	 * single mode and five in multi mode.
	 */
	private List<ResultAddressGetConsignorAddressList> list = new ArrayList<ResultAddressGetConsignorAddressList>();

	public interface CabinetAddressCheckedListener {
		public void doChecked(List<ResultAddressGetConsignorAddressList> list);
	}

	public CabinetAddressManageAdapter(Context ctx, List<ResultAddressGetConsignorAddressList> list, boolean isMulti, boolean isShowCheckBox) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
		this.isMulti = isMulti;
		this.isShowCheckBox = isShowCheckBox;
		// Stores the caller's list in the inherited mList without copying, so the caller and the
		// adapter see the same items.
		mList = list;
		// The type check runs after the fields are set and throws a RuntimeException for a context
		// that cannot receive selection callbacks.
		if (!(ctx instanceof CabinetAddressCheckedListener)) {
			throw new RuntimeException("您应该实现"
					+ CabinetAddressCheckedListener.class.getSimpleName());
		}
		mListener = (CabinetAddressCheckedListener) ctx;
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

	class ViewHolder {
		TextView vhAddress;
		ImageView vhChecked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = (ResultAddressGetConsignorAddressList) mList
				.get(position);

		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_cabinet_address_manage, null);
			holder = new ViewHolder();
			holder.vhAddress = (TextView) convertView
					.findViewById(R.id.tv_address_manage_detail);
			holder.vhChecked = (ImageView) convertView
					.findViewById(R.id.iv_address_manage_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is rebound on every getView so a recycled row acts on its current item, not
		// the item it first showed.
		holder.vhChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single mode clears every flag first, so toggle always turns the tapped item on;
				// tapping an already selected row keeps it selected. The selection list is reset
				// to just that item.
				if (!isMulti) {
					//单选
					for (Object item : mList) {
						((ResultAddressGetConsignorAddressList) item)
								.setChecked(false);
					}
					resultAddressGetConsignorAddressList.toggle();
					if (null != mListener) {
						//界面回调
						list.clear();
						list.add(resultAddressGetConsignorAddressList);
						mListener.doChecked(list);
					}
					notifyDataSetChanged();
				} else {
					//多选
					resultAddressGetConsignorAddressList.toggle();
					if (null != mListener) {
						boolean isChanged = resultAddressGetConsignorAddressList.isChecked();
						if (isChanged) {
							// Multi mode is capped at five. With five selected, tapping a sixth
							// item toggles it on and then back off, shows the toast, and leaves
							// the list unchanged.
							if (list.size() < 5) {
								list.add(resultAddressGetConsignorAddressList);
							} else {
								MethodUtil.showToast(ctx, "最多只能选择5个地址");
								resultAddressGetConsignorAddressList.toggle();
							}
						} else {
							// Unchecking removes the item by equals; the list is reported to the
							// listener either way.
							list.remove(resultAddressGetConsignorAddressList);
						}
						mListener.doChecked(list);
					}
					notifyDataSetChanged();
				}
			}
		});
		holder.vhAddress.setText(resultAddressGetConsignorAddressList
				.getProvince()
				+ resultAddressGetConsignorAddressList.getCity()
				+ resultAddressGetConsignorAddressList.getPortName()
				+ resultAddressGetConsignorAddressList.getAddress());
		// When checkboxes are hidden, an arrow is shown instead. The image is made non-clickable
		// after the listener is set, because setOnClickListener makes a view clickable again.
		if (isShowCheckBox) {	
			holder.vhChecked
					.setImageResource(resultAddressGetConsignorAddressList
							.isChecked() ? R.drawable.icon_check_on
							: R.drawable.icon_gray_check_off);
		} else {
			holder.vhChecked.setImageResource(R.drawable.icon_right_arrow);
			holder.vhChecked.setClickable(false);
		}
		return convertView;
	}

}
