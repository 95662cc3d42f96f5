/*
 * Adapts a list of ResultFleetDatas groups, each holding ResultDriverDatas children, to an
 * ExpandableListView. A group row shows the group name with a type prefix, its child count and an
 * arrow for its expanded state. A child row shows an avatar, a masked name, two counts, three star
 * ratings and an audit label. All lookups index into the groups list, which the adapter keeps as
 * the caller's own list. Both row builders reuse recycled views through a holder kept in the
 * view's default tag, and both record the row's group and child positions in two keyed tags.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

public class MyCarAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

	private Context context;
	/**
	 * Group positions index straight into this caller-owned list, so valid positions run from 0 to
	 * size - 1.
	 */
	private List<ResultFleetDatas> groups;

	public MyCarAdapter(Context context, List<ResultFleetDatas> groups) {
		this.context = context;
		this.groups = groups;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getDatasItem(childPosition);
	}

	/**
	 * Ids are plain positions: child ids restart at 0 in every group, and group ids equal their
	 * index in groups.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getDatasCount();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ResultFleetDatas group = (ResultFleetDatas) getGroup(groupPosition);
		GViewHolder gViewHolder;
		// A fresh row is inflated and its three views looked up once; a recycled row already
		// carries its GViewHolder in the default tag.
		if (convertView == null) {
			gViewHolder = new GViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_car_group, null);
			gViewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
			gViewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			gViewHolder.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
			convertView.setTag(gViewHolder);
		} else {
			gViewHolder = (GViewHolder) convertView.getTag();
		}
		// These keyed tags are separate from the holder tag; -1 in tag_child marks a group row,
		// while child rows store an index starting at 0.
		convertView.setTag(R.id.tag_group, groupPosition);
		convertView.setTag(R.id.tag_child, -1);

		// 根据isExpanded该变箭头方向
		if (!isExpanded) {
			gViewHolder.iv_expand.setBackgroundResource(R.drawable.icon_expand_off);
		} else {
			gViewHolder.iv_expand.setBackgroundResource(R.drawable.icon_expand_on);
		}

		// 设置公司名称
		// 公司类别 普通:1 协议:2
		if (group.getFleetType() == 1) {
			// Only fleet types 1 and 2 set this text; any other type leaves tv_company unchanged.
			gViewHolder.tv_company.setText("[普通] " + group.getName());
		} else if (group.getFleetType() == 2) {
			gViewHolder.tv_company.setText("[协议] " + group.getName());
		}
		// 设置公司车辆数
		gViewHolder.tv_numbers.setText(groups.get(groupPosition).getDatasCount() + "");
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// groupPosition 上一级列表序号
		// childPosition 当前行号，从 0 开始
		// convertView 当前行视图
		ResultDriverDatas child = groups.get(groupPosition).getDatasItem(childPosition);
		CViewHolder cViewHolder;
		// Uses the same recycling as group rows, with a CViewHolder caching the nine child views.
		if (convertView == null) {
			cViewHolder = new CViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_car_child, null);
			cViewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
			cViewHolder.mycar_circularImage = (CircularImage) convertView.findViewById(R.id.mycar_circularImage);
			cViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			cViewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			cViewHolder.tv_orders = (TextView) convertView.findViewById(R.id.tv_orders);
			cViewHolder.rtb_traffic_safety = (SDRatingBar) convertView.findViewById(R.id.rtb_traffic_safety);
			cViewHolder.rtb_standard_operation = (SDRatingBar) convertView.findViewById(R.id.rtb_standard_operation);
			cViewHolder.rtb_service = (SDRatingBar) convertView.findViewById(R.id.rtb_service);
			cViewHolder.tv_authentication = (TextView) convertView.findViewById(R.id.tv_authentication);

			convertView.setTag(cViewHolder);
		} else {
			cViewHolder = (CViewHolder) convertView.getTag();
		}

		// Set on every bind, for new and recycled rows alike, so the divider stays hidden on every
		// child row; isLastChild is not consulted.
		cViewHolder.bottom_line.setVisibility(View.INVISIBLE);

		// Uses the same keyed tags as group rows, but tag_child holds the real child index here.
		convertView.setTag(R.id.tag_group, groupPosition);
		convertView.setTag(R.id.tag_child, childPosition);

		// 服务器头像
		ImageUtil.showImage(child.getPicture(), cViewHolder.mycar_circularImage,
				ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait),
				null);

		// 姓名
		int length = child.getRealName().length();
		// A name of two or more characters loses its first character to an asterisk, so abcd
		// becomes *bcd; a one-character or empty name is shown as it is.
		if (length >= 2) {
			cViewHolder.tv_name.setText("*" + child.getRealName().substring(1, length));
		} else {
			cViewHolder.tv_name.setText(child.getRealName());
		}

		// 开车时长
		cViewHolder.tv_age.setText(child.getDriveAge());
		// 订单数量
		cViewHolder.tv_orders.setText(child.getTradeNum() + "");
		// 设置星级
		cViewHolder.rtb_standard_operation.setRating((float) child.getStandard());
		cViewHolder.rtb_service.setRating((float) child.getAttitude());
		cViewHolder.rtb_traffic_safety.setRating((float) child.getSafe());
		// 认证状态
		if (child.getAuditStatus() == 1) {
			// Only an audit status of exactly 1 shows the certified label; every other value shows
			// the uncertified one.
			cViewHolder.tv_authentication.setText("已认证");
		} else {
			cViewHolder.tv_authentication.setText("未认证");
		}
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returning true reports each child click as handled and does nothing else.
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return true;
	}

	/**
	 * Cached in a group row's default tag so that recycled rows skip findViewById.
	 */
	class GViewHolder {
		ImageView iv_expand;
		TextView tv_company;
		TextView tv_numbers;
	}

	/**
	 * Kept in a child row's default tag; getChildView casts that tag back, so only rows inflated
	 * by this adapter can be passed in as convertView.
	 */
	class CViewHolder {
		View bottom_line;
		CircularImage mycar_circularImage;
		TextView tv_name;
		TextView tv_age;
		TextView tv_orders;
		SDRatingBar rtb_traffic_safety;
		SDRatingBar rtb_standard_operation;
		SDRatingBar rtb_service;
		TextView tv_authentication;
	}
}
