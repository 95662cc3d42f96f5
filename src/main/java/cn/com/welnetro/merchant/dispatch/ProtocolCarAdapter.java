/*
 * Shows fleets as expandable groups with their drivers as children, each row with a check box, and
 * keeps fleet and driver check flags consistent as the user taps them. Check state lives in the
 * ResultFleetDatas and ResultDriverDatas objects of the list passed to the constructor, so clicks
 * change the caller's data in place. A child click, from the row or from its check box, toggles
 * that driver and recomputes its fleet's flag. A fleet check box click pushes the fleet's new
 * state to all of its drivers. Both paths then report to the OnCheckChange listener, which must be
 * set before the first click, and redraw the list.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.model.ResultDriverDatas;
import cn.com.welnetro.merchant.model.ResultFleetDatas;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnChildClickListener lets this same object handle row taps, which go to handleClick
 * just like child check box taps.
 */
public class ProtocolCarAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener {
	/**
	 * The caller's list, held by reference; the checked flags of its items are the only record of
	 * check state.
	 */
	private List<ResultFleetDatas> groups;
	private Context context;

	/*参与返回的参数*/
	private List<ResultFleetDatas> resultFleetDatasList = new ArrayList<ResultFleetDatas>();
	/**
	 * Rebuilt by handleClick to hold only the checked drivers of the clicked fleet.
	 */
	private List<ResultDriverDatas>  resultDriverDatasList = new ArrayList<ResultDriverDatas>();
	/**
	 * Both click paths call this without a null check, so it must be set through
	 * setOnCheckChangeListener before any row or check box is tapped.
	 */
	private OnCheckChange onCheckChangeListener;

	/**
	 * Fired after every check change; isAllCheck gets true only when every fleet is checked, and
	 * this adapter passes refresh as true on both paths.
	 */
	public interface OnCheckChange{
		/**
		 * 组全选后调用
		 */
		 void isAllCheck(boolean isAllCheck,boolean refresh);
		 
		 /**
		  * Receives the full driver list of the fleet whose child was clicked, checked and
		  * unchecked alike; only handleClick calls it.
		  */
		 void setChildList(List<ResultDriverDatas> childList);
		 
		 /**
		  * Receives the whole fleet list after either kind of click.
		  */
		 void setGroupList(List<ResultFleetDatas> groupList);
	}
	public ProtocolCarAdapter(Context context,
			List<ResultFleetDatas> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ResultFleetDatas ad = groups.get(groupPosition);
		return ad.getDatasItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ResultFleetDatas ad = groups.get(groupPosition);
		return ad.getDatasCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	/**
	 * Adapter创建显示在每个Group上的View对象
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ResultFleetDatas group = (ResultFleetDatas) getGroup(groupPosition);
		GViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_protocol_car_group, null);
			viewHolder.iv_expand = (ImageView) convertView
					.findViewById(R.id.iv_expand);
			viewHolder.cb_group_check = (CheckBox) convertView
					.findViewById(R.id.cb_group_check);
			viewHolder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GViewHolder) convertView
					.getTag();
		}
		// Fleet type 1 is labelled ordinary and type 2 protocol; any other value leaves the label
		// text as it was.
		int type=group.getFleetType();
		
		//普通 普通车队 协议 协议车队
		if(type==1){
			viewHolder.tv_company.setText("[普通] "+group.getName());
		}else if(type==2){
			viewHolder.tv_company.setText("[协议] "+group.getName());
		}
		
		if (!isExpanded) {
			viewHolder.iv_expand.setBackgroundResource(R.drawable.icon_expand_off);
		} else {
			viewHolder.iv_expand.setBackgroundResource(R.drawable.icon_expand_on);
		}
		// The check box is set from the model on every bind, and a fresh listener capturing this
		// groupPosition is attached, because a recycled row would otherwise act on the group it
		// was first built for.
		viewHolder.cb_group_check.setChecked(group.isChecked());
		viewHolder.cb_group_check
				.setOnClickListener(new GroupCheckBoxClick(groupPosition));
		return convertView;
	}

	@Override
	/**
	 * Adapter为每个child创建View对象
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		final ResultDriverDatas child = groups.get(groupPosition)
				.getDatasItem(childPosition);
		CViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_protocol_car_child, null);
			viewHolder.pcc_circularImage = (CircularImage) convertView
					.findViewById(R.id.pcc_circularImage);
			viewHolder.tv_pcc_name = (TextView) convertView
					.findViewById(R.id.tv_pcc_name);
			viewHolder.tv_pcc_age = (TextView) convertView
					.findViewById(R.id.tv_pcc_age);
			viewHolder.tv_pcc_orders = (TextView) convertView
					.findViewById(R.id.tv_pcc_orders);
			viewHolder.rtb_traffic_safety = (SDRatingBar) convertView.findViewById(R.id.rtb_traffic_safety);
			viewHolder.rtb_standard_operation = (SDRatingBar) convertView.findViewById(R.id.rtb_standard_operation);
			viewHolder.rtb_service = (SDRatingBar) convertView.findViewById(R.id.rtb_service);
			viewHolder.tv_pcc_authentication = (TextView) convertView.findViewById(R.id.tv_pcc_authentication);
			viewHolder.cb_child_check = (CheckBox) convertView.findViewById(R.id.cb_child_check);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CViewHolder) convertView
					.getTag();
		}
		
		// The avatar is loaded through ImageUtil with the same placeholder drawable passed for all
		// three image options.
		ImageUtil.showImage(child.getPicture(), viewHolder.pcc_circularImage, ImageUtil.getOptions(R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait), null);
		viewHolder.tv_pcc_name.setText(child.getRealName());
		viewHolder.tv_pcc_age.setText(child.getDriveAge());		
		// The trade count is converted to text before display.
		viewHolder.tv_pcc_orders.setText(child.getTradeNum()+"");
	
		viewHolder.rtb_standard_operation.setRating((float)child.getStandard());
		viewHolder.rtb_service.setRating((float)child.getAttitude());
		viewHolder.rtb_traffic_safety.setRating((float)child.getSafe());
		
		// Only audit status 1 shows as verified; any other value shows as unverified.
		if(child.getAuditStatus()==1){
			viewHolder.tv_pcc_authentication.setText("已认证");
		}else{
			viewHolder.tv_pcc_authentication.setText("未认证");
		}
		
		viewHolder.cb_child_check.setChecked(child.isChecked());
		viewHolder.cb_child_check.setOnClickListener(new ChildCheckBoxClick(
				groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Toggles one driver, then derives fleet and overall state from it. Example: in a fleet of 3
	 * drivers with 2 checked, tapping the third checks it, the scan finds no unchecked driver, and
	 * the fleet becomes checked; if every other fleet is also checked, isAllCheck gets true.
	 * Tapping any of those drivers again unchecks it, and with it the fleet.
	 */
	public void handleClick(int childPosition,int groupPosition) {
		//点击子项调用此方法
		
		/*
		 * 子项组选转换,判断当前组中的子项是否为全选，如果全选则组项也选中
		 * 否则组项不选中
		 */
		groups.get(groupPosition).getDatasItem(childPosition).toggle();
		int num = groups.get(groupPosition).getDatasCount();
		boolean flag = true;
		// The checked drivers are collected in the same loop that computes the flag; a fleet with
		// no drivers leaves the flag true and so is marked checked.
		resultDriverDatasList.clear();
		for (int j = 0; j < num; j++) {				
			if (!groups.get(groupPosition).getDatasItem(j).isChecked()) {
				flag = false;
			}else{				
				resultDriverDatasList.add(groups.get(groupPosition).getDatasItem(j));
			}
		}
        //组选状态
		groups.get(groupPosition).setChecked(flag);
		//所有的子项被选
		flag = true;
		// This pass over all fleets reads the fleet flag written just above, so the two loops must
		// run in this order.
		resultFleetDatasList.clear();
		for (int i = 0; i < groups.size(); i++) {
			if (!groups.get(i).isChecked()) {
				flag = false;
			} else {
				resultFleetDatasList.add(groups.get(i));
			}
		}
		onCheckChangeListener.isAllCheck(flag,true);
		onCheckChangeListener.setGroupList(groups);
		onCheckChangeListener.setChildList(groups.get(groupPosition).getDatas());
		// Redraws last so the check boxes show the flags changed above.
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	/**
	 * 用户订阅内层元素的事件监听方法
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		handleClick(childPosition, groupPosition);
		// Returning true marks the row tap as handled.
		return true;
	}

	/**
	 * 每个group上CheckBox的监听类
	 * 
	 */
	class GroupCheckBoxClick implements View.OnClickListener {
		/**
		 * The position is captured at bind time and stays valid only until the data changes and
		 * views are rebound.
		 */
		private int groupPosition;

		GroupCheckBoxClick(int groupPosition) {
			this.groupPosition = groupPosition;
		}
		@Override
		public void onClick(View v) {
			ResultFleetDatas ad = (ResultFleetDatas) groups.get(groupPosition);
			// Toggles the fleet and copies its new state to each of its drivers, so checking a
			// fleet checks all its drivers and unchecking it clears them all.
			ad.toggle();
			int total = ad.getDatasCount();
			/*
			 * 用户点击后执行这里，保存CheckBox的状态
			 */
			boolean isChecked = ad.isChecked();
			for (int i = 0; i < total; i++) {
				ResultDriverDatas product = ad.getDatasItem(i);
				product.setChecked(isChecked);
			}
			/*
			 * 判断是否组项全部被选 如果全部被选 那么控制全选的CheckBox状态
			 */
			boolean b = true;
			for (int i = 0; i < groups.size(); i++) {
				if (!groups.get(i).isChecked()) {
					b = false;
				}
			}
			onCheckChangeListener.isAllCheck(b,true);
			onCheckChangeListener.setGroupList(groups);
			notifyDataSetChanged();
		}

	}

	/**
	 * 每个子元素的CheckBox监听类
	 */
	class ChildCheckBoxClick implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;

		ChildCheckBoxClick(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void onClick(View v) {
			// Sends a check box tap through the same logic as a row tap.
			handleClick(childPosition, groupPosition);
		}
	}

	/**
	 * Cached views of a fleet row, stored as the row's tag so findViewById runs only when the row
	 * is inflated.
	 */
	class GViewHolder {
		ImageView iv_expand;
		CheckBox cb_group_check;
		TextView tv_company;
	}

	/**
	 * Cached views of a driver row, stored in the row tag in the same way as GViewHolder.
	 */
	class CViewHolder {
		CircularImage pcc_circularImage;
		TextView tv_pcc_name;
		TextView tv_pcc_age;
		TextView tv_pcc_orders;
		SDRatingBar rtb_traffic_safety;	//交通安全星级
		SDRatingBar rtb_standard_operation; //规范操作星级
		SDRatingBar rtb_service; //服务态度星级
		TextView tv_pcc_authentication;//是否认证
		CheckBox cb_child_check;
	}

	/**
	 * 回调接口，回调参与参数
	 */
	public void setOnCheckChangeListener(OnCheckChange  onCheckChangeListener ){
		this.onCheckChangeListener = onCheckChangeListener;
	}
}
