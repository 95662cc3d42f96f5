/*
 * Binds evaluation records to list rows, showing either received or sent evaluations according to
 * the type given to the constructor. getView reuses rows through a ViewHolder kept as the view's
 * tag. When the type is 1, it fills the avatar, name and three ratings from the record's "to"
 * side. When the type is 0, it uses the "from" side with a single overall rating. The date, remark
 * and order id are filled for every row. The constructor's list is stored as mList, so the
 * caller's later edits appear after the adapter is notified.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListAdapter;
import cn.com.welnetro.merchant.model.ResultOrderGetEvaluationList;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CircularImage;
import cn.com.welnetro.merchant.view.SDRatingBar;

import java.util.List;

public class CommentManageAdapter extends BaseListAdapter {
	private BaseActivity mContext;
	private Dialog msgdialog;

	public interface EmptyHelper {
		public void doWhenEmpty(int pageIndex);

		public void doWhenNotEmpty(int pageIndex);
	}

	private EmptyHelper mEmptyHelper;
	/**
	 * Only the values 1 and 0 are handled. Any other value leaves the avatar, name and ratings as
	 * the recycled row last had them.
	 */
	private int mEvaluationType;// 判断是收到的评价还是发出

	public void setEmptyHelper(EmptyHelper emptyHelper) {
		this.mEmptyHelper = emptyHelper;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 * @param evaluationType
	 */
	public CommentManageAdapter(BaseActivity context, List<ResultOrderGetEvaluationList> list, int evaluationType) {
		this.mContext = context;
		// The caller's list is kept as given in the inherited mList.
		this.mList = list;
		mEvaluationType = evaluationType;
	}

	@SuppressWarnings("unchecked")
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
		// The row id is simply the position.
		return position;
	}

	class ViewHolder {
		CircularImage cm_circularImage;
		TextView tv_name, tv_date, txt_service_attitude, tv_comment, tv_order;
		SDRatingBar rtb_service_attitude, rtb_traffic_safety, rtb_standard_operation;
		RelativeLayout rl_mid_ratingBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every element of mList is a ResultOrderGetEvaluationList, and throws
		// ClassCastException otherwise.
		final ResultOrderGetEvaluationList result = (ResultOrderGetEvaluationList) mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_manage, null);
			holder = new ViewHolder();
			holder.cm_circularImage = (CircularImage) convertView.findViewById(R.id.cm_circularImage);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.rl_mid_ratingBar = (RelativeLayout) convertView.findViewById(R.id.rl_mid_ratingBar);
			holder.txt_service_attitude = (TextView) convertView.findViewById(R.id.txt_service_attitude);
			holder.rtb_service_attitude = (SDRatingBar) convertView.findViewById(R.id.rtb_service_attitude);
			holder.rtb_traffic_safety = (SDRatingBar) convertView.findViewById(R.id.rtb_traffic_safety);
			holder.rtb_standard_operation = (SDRatingBar) convertView.findViewById(R.id.rtb_standard_operation);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			// Storing the holder on the view lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mEvaluationType == 1) {

			ImageUtil.showImage(result.getToPicture(), holder.cm_circularImage, ImageUtil.getOptions(R.drawable.person_btn_head_portrait,
					R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait), null);
			holder.tv_name.setText(result.getToNickName());
			// Rows are recycled, so both branches must set this block's visibility. A row last
			// bound with type 0 has it hidden, and type 1 must show it again.
			holder.rl_mid_ratingBar.setVisibility(View.VISIBLE);
			holder.rtb_service_attitude.setRating(result.getAttitude());
			holder.rtb_traffic_safety.setRating(result.getSafe());
			holder.rtb_standard_operation.setRating(result.getStandard());
			// The label is reset in each branch for the same recycling reason.
			holder.txt_service_attitude.setText("服务态度:");
		} else if (mEvaluationType == 0) {
			ImageUtil.showImage(result.getFromPicture(), holder.cm_circularImage, ImageUtil.getOptions(R.drawable.person_btn_head_portrait,
					R.drawable.person_btn_head_portrait, R.drawable.person_btn_head_portrait), null);
			holder.tv_name.setText(result.getFromNickName());
			// With type 0, the middle block holding the other two rating bars is hidden. Their
			// stale ratings stay in the view but are not seen.
			holder.rl_mid_ratingBar.setVisibility(View.GONE);
			holder.txt_service_attitude.setText("评价:");
			// The first rating bar is reused to show the overall evaluate score under a different
			// label.
			holder.rtb_service_attitude.setRating(result.getEvaluate());
		}
		// The creation time is formatted with a full date-and-time pattern down to seconds.
		holder.tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", result.getCreateTime()));

		holder.tv_comment.setText(result.getRemark());
		holder.tv_order.setText(result.getOrderId());
		return convertView;
	}
}
