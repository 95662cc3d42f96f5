/*
 * List adapter for address rows that also tracks which rows the user has ticked. Each row shows
 * the contact, the phone and a joined address. Tapping the tick icon updates the items' checked
 * flags and an internal selection list, then reports that list to the hosting context through
 * AddressCheckedListener.doChecked. Single mode keeps at most one selection and multi mode up to
 * five. When checkboxes are hidden, the icon becomes a plain arrow that does not react to taps.
 */
package cn.com.welnetro.merchant.address;

import android.content.Context;
import android.text.TextUtils;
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

public class AddressManageAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * Selection handed to the listener. The same instance is passed every time, so the listener
     * holds a live view of it.
     */
    private List<ResultAddressGetConsignorAddressList> list = new ArrayList<ResultAddressGetConsignorAddressList>();
    private AddressCheckedListener mListener;
    private boolean isMulti;
    private boolean isShowCheckBox;

    public AddressManageAdapter(Context ctx, List<ResultAddressGetConsignorAddressList> mList, boolean isMulti,
                                boolean isShowCheckBox) {
        // The context doubles as the listener; a context that does not implement
        // AddressCheckedListener makes the constructor throw a RuntimeException.
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.isMulti = isMulti;
        this.isShowCheckBox = isShowCheckBox;
        // Rows come from the base class's mList, which getCount, getItem and getView read; the
        // given list is assigned there, not copied.
        super.mList = mList;
        if (ctx instanceof AddressCheckedListener) {
            mListener = (AddressCheckedListener) ctx;
        } else {
            throw new RuntimeException("您应该实现" + AddressCheckedListener.class.getSimpleName());
        }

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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList =
            (ResultAddressGetConsignorAddressList) mList.get(position);
        ViewHolder holder;
        // Inflates and caches the row's views only for a new row; a recycled row reuses its holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address_manage, null);
            holder = new ViewHolder();
            holder.vhName = (TextView) convertView.findViewById(R.id.tv_address_manage_name);
            holder.vhPhone = (TextView) convertView.findViewById(R.id.tv_address_manage_phone);
            holder.vhAddress = (TextView) convertView.findViewById(R.id.tv_address_manage_detail);
            holder.vhChecked = (ImageView) convertView.findViewById(R.id.iv_address_manage_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is attached again on every call because a recycled row may now show a
        // different item; the closure captures this position's item.
        holder.vhChecked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Single mode: every item is unchecked first, then toggle() is applied to the
                // clicked one, and the selection list is rebuilt to hold just that item.
                if (!isMulti) {
                    for (Object mResultAddress : mList) {
                        ((ResultAddressGetConsignorAddressList) mResultAddress).setChecked(false);
                    }
                    resultAddressGetConsignorAddressList.toggle();

                    if (mListener != null) {
                        list.clear();
                        list.add(resultAddressGetConsignorAddressList);
                        mListener.doChecked(list);
                    }
                    notifyDataSetChanged();
                } else {
                    // 多选
                    resultAddressGetConsignorAddressList.toggle();
                    // Multi mode toggles only the clicked item and then adds it to or removes it
                    // from the selection according to its new flag.
                    boolean isChecked = resultAddressGetConsignorAddressList.isChecked();
                    if (mListener != null) {
                        // 如果是选中状态，则加入list,最多只能选择5个地址
                        if (isChecked) {
                            // Cap of five: with four selected, another is accepted (size 4 < 5);
                            // with five selected, a further one is refused with a toast and its
                            // toggle is undone so its flag matches the list.
                            if (list.size() < 5) {
                                list.add(resultAddressGetConsignorAddressList);
                            } else {
                                MethodUtil.showToast(ctx, "最多只能选择5个地址");
                                resultAddressGetConsignorAddressList.toggle();
                            }
                        } else {
                            // Unchecking removes the item from the selection; remove matches by
                            // equals().
                            list.remove(resultAddressGetConsignorAddressList);
                        }
                        mListener.doChecked(list);
                    }
                    // Redraws the rows so every tick icon reflects the updated flags.
                    notifyDataSetChanged();
                }
            }
        });
        holder.vhName.setText(resultAddressGetConsignorAddressList.getContacts());
        holder.vhPhone.setText(resultAddressGetConsignorAddressList.getPhone());
        // The address line joins province, city, optional district and street address with no
        // separator; the district is skipped when null or empty so a null does not print as
        // "null".
        if (TextUtils.isEmpty(resultAddressGetConsignorAddressList.getDistrict())) {
            holder.vhAddress.setText(resultAddressGetConsignorAddressList.getProvince()
                + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getAddress());
        } else {
            holder.vhAddress.setText(resultAddressGetConsignorAddressList.getProvince()
                + resultAddressGetConsignorAddressList.getCity() + resultAddressGetConsignorAddressList.getDistrict()
                + resultAddressGetConsignorAddressList.getAddress());
        }

        // 是否显示选择框，true为显示，其余都不显示
        if (isShowCheckBox) {
            // Icon reflects the item's checked flag, which the click handler above keeps in step
            // with the selection list.
            holder.vhChecked.setImageResource(resultAddressGetConsignorAddressList.isChecked() ? R.drawable.icon_check_on
                : R.drawable.icon_gray_check_off);
        } else {
            holder.vhChecked.setImageResource(R.drawable.icon_right_arrow);
            // Must come after setOnClickListener above, which makes the view clickable again; this
            // order keeps taps on the arrow from changing the selection.
            holder.vhChecked.setClickable(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView vhName;
        TextView vhPhone;
        TextView vhAddress;
        ImageView vhChecked;
    }

    /**
     * Callback for selection changes; it receives the adapter's selection list each time that list
     * changes.
     */
    public interface AddressCheckedListener {
        void doChecked(List<ResultAddressGetConsignorAddressList> mList);
    }
}
