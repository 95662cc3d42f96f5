/*
 * Shows the details of one execution-progress node of an order, but only once a broadcast carrying
 * the node, the order and its exception fees arrives, and lets the merchant confirm the order with
 * a pay password. The receiver is registered in onCreate and unregistered in onDestroy. Its
 * onReceive first hides every optional section through dissMiss, then reopens the ones the node's
 * feedback string asks for, with each picture strip built by setPicture. Tapping confirm opens a
 * password dialog whose submit posts the confirmation. Success opens the success screen and
 * finishes the host activity, while failure shows a tip whose button reopens the password dialog.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.album.PictureViewerUtil;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ExceptionPay;
import cn.com.welnetro.merchant.model.NodeDatas;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultOrderGetExceptionPayList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.DialogWidget;
import cn.com.welnetro.merchant.view.PayPasswordViews;
import cn.com.welnetro.merchant.view.PayPasswordViews.OnPayListener;

import java.util.ArrayList;
import java.util.List;

public class ProgressInforFragment extends Fragment implements OnClickListener{

	private TextView tv_title, tv_date, tv_address, tv_empty_cabinet_weight, tv_cabinet_no, tv_letter_no, tv_exception_type, tv_remark, textView, tv_empty;
	private ImageView iv_cabinet_no, iv_letter_no, iv_picture;
	private LinearLayout linear_fee, linear_cabinet_image, linear_letter_image, linear_cabinet_txt_number, linear_empty_cabinet_weight, linear_cabinet_no
	,linear_letter_no, linear_picture, linear_exception_picture;
	private TextView tv_confirm; 
    /**
     * Request code handed to the picture viewer when a thumbnail is tapped.
     */
    private static final int REQ_PICTURE_VIEWER = 3;
	private RelativeLayout rl_total_fee, rl_picture, rl_cabinet_image, rl_letter_image, rl_exception_picture;
	private DialogWidget mDialogWidget;
	/**
	 * Node from the latest broadcast; the address click and the confirm flow both read it, so they
	 * depend on a broadcast having been handled.
	 */
	private NodeDatas result;
	private ResultOrderGetOrderList resultOrderGetOrderList;
	private ResultOrderGetExceptionPayList orderGetExceptionPayList;
	/**
	 * mOrderId comes from the node and is sent with the confirmation; mStatus comes from the
	 * "status" extra and decides whether the confirm button shows.
	 */
	private String mOrderId , mStatus;
	private ScrollView scrollView;
	private BroadcastReceiver mBroadcastReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment itself rather than only its view.
		registerAddressReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_execution_progress_infor, container, false);

		findViewById(v);
		
		// Opens the map screen at the node's latitude and longitude, read from the last received
		// node at tap time.
		tv_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddressLocationActivity.class);
				intent.putExtra("latitude", result.getLatitude());
				intent.putExtra("longitude", result.getLongitude());
				startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Caches every view that onReceive and dissMiss touch, so it must run before any broadcast is
	 * handled.
	 */
	private void findViewById(View v) {
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_date = (TextView) v.findViewById(R.id.tv_date);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		tv_empty_cabinet_weight = (TextView) v.findViewById(R.id.tv_empty_cabinet_weight);
		tv_cabinet_no = (TextView) v.findViewById(R.id.tv_cabinet_no);
		tv_letter_no = (TextView) v.findViewById(R.id.tv_letter_no);
		tv_exception_type = (TextView) v.findViewById(R.id.tv_exception_type);
		tv_remark = (TextView) v.findViewById(R.id.tv_remark);
		linear_fee = (LinearLayout) v.findViewById(R.id.linear_fee);
		tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		
		rl_total_fee = (RelativeLayout) v.findViewById(R.id.rl_total_fee);
		rl_picture = (RelativeLayout) v.findViewById(R.id.rl_picture);
		rl_cabinet_image = (RelativeLayout) v.findViewById(R.id.rl_cabinet_image);
		rl_letter_image = (RelativeLayout) v.findViewById(R.id.rl_letter_image);
		linear_cabinet_image = (LinearLayout) v.findViewById(R.id.linear_cabinet_image);
		linear_letter_image = (LinearLayout) v.findViewById(R.id.linear_letter_image);
		linear_cabinet_txt_number = (LinearLayout) v.findViewById(R.id.linear_cabinet_txt_number);
		linear_empty_cabinet_weight = (LinearLayout) v.findViewById(R.id.linear_empty_cabinet_weight);
		linear_cabinet_no = (LinearLayout) v.findViewById(R.id.linear_cabinet_no);
		linear_letter_no = (LinearLayout) v.findViewById(R.id.linear_letter_no);
		linear_picture = (LinearLayout) v.findViewById(R.id.linear_picture);
		rl_exception_picture = (RelativeLayout) v.findViewById(R.id.rl_exception_picture);
		linear_exception_picture = (LinearLayout) v.findViewById(R.id.linear_exception_picture);
		
		// The fragment itself is the listener; its onClick switches on the view id.
		tv_confirm.setOnClickListener(this);
    }
	
	public void registerAddressReceiver(){
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action is this class's fully qualified name, so senders must use exactly that
		// string.
		intentFilter.addAction(ProgressInforFragment.class.getName());
		// From Android 13 a runtime-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}
	
	/**
	 * 
	 * @param url 服务器的url地址字符串
	 * @param rl 显示图片控件所在的相对布局文件
	 * @param ll_picture 显示图片控件所在的线性布局文件
	 */
	private void setPicture(String url, RelativeLayout rl, LinearLayout ll_picture) {
		// A null or empty url returns early, leaving the section hidden by dissMiss.
		if (!TextUtils.isEmpty(url)) {
			final List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
			rl.setVisibility(View.VISIBLE);
			ll_picture.removeAllViews();
			// The url holds several picture addresses separated by semicolons.
			final String[] pictureUrl = url.split(";");
			// Pads the row to five equal slots with invisible images placed before the real ones.
			// For example, 2 urls add 3 placeholders, so the two pictures sit in the rightmost
			// slots. With more than five urls the loop runs zero times.
			if (pictureUrl.length != 5) {
				for (int y = 0;y < 5 - pictureUrl.length; y++) {
					ImageView image = new ImageView(getActivity());
					setParams(image);
					image.setVisibility(View.INVISIBLE);
					ll_picture.addView(image);
				}
			}
			for (int i = 0; i<pictureUrl.length; i++) {
				// Every image is tagged with this same list object, so by the time a click happens
				// the list holds the entries for all urls, not only those up to that image.
				photoEntities.addAll(PhotoEntity.string2ServerPathByUrl(pictureUrl[i]));
				final ImageView image = new ImageView(getActivity());
				final int m = i;
				// The id is the url index, which the click handler passes to the viewer as the
				// starting position.
				image.setId(m);
				image.setTag(photoEntities);
				setParams(image);
				image.setScaleType(ScaleType.CENTER_CROP);
				ImageUtil.showImage(pictureUrl[i], image, ImageUtil
				.getOptions(R.drawable.ic_launcher, R.drawable.ic_launcher,
						R.drawable.ic_launcher), null);
				ll_picture.addView(image);
				image.setOnClickListener(onClick);
			}
		}
	}

	private OnClickListener onClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads back the shared list from the tag and the start index from the id set in
			// setPicture.
			List<PhotoEntity> photoEntities = (List<PhotoEntity>) v.getTag();
			PictureViewerUtil.goToPictureViewerActivity(getActivity(),
                    photoEntities, v.getId(), false, REQ_PICTURE_VIEWER);
		}
	};
	
	private void setParams(ImageView image) {
		// Zero width with weight 1 makes every image in the row take an equal share of the width,
		// with a 15-pixel left gap.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT);
		linearParams.weight = 1;
		linearParams.setMargins(15, 0, 0, 0);
		image.setLayoutParams(linearParams);
	}
	
	/**
	 * Resets every optional section so that a new broadcast never leaves sections from the
	 * previous node visible.
	 */
	private void dissMiss(){
		linear_cabinet_txt_number.setVisibility(View.GONE);
		linear_empty_cabinet_weight.setVisibility(View.GONE);
		linear_cabinet_no.setVisibility(View.GONE);
		linear_letter_no.setVisibility(View.GONE);
		rl_cabinet_image.setVisibility(View.GONE);
		rl_letter_image.setVisibility(View.GONE);
		rl_total_fee.setVisibility(View.GONE);
		tv_confirm.setVisibility(View.GONE);
		rl_picture.setVisibility(View.GONE);
		rl_exception_picture.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// All three objects are read as serializable extras keyed by class names. The node
			// itself is keyed by OrderDetailFragmentProgress's name.
			resultOrderGetOrderList = (ResultOrderGetOrderList) intent
			.getSerializableExtra(ResultOrderGetOrderList.class.getName());
			result = (NodeDatas) intent.getSerializableExtra(OrderDetailFragmentProgress.class.getName());
			orderGetExceptionPayList = (ResultOrderGetExceptionPayList) intent
					.getSerializableExtra(ResultOrderGetExceptionPayList.class
							.getName());
			mStatus = intent.getStringExtra("status");
			// Without a node only the empty label is shown, and any earlier content is left as it
			// was.
			if(result != null){
				scrollView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				dissMiss();
				mOrderId = result.getOrderId();
				tv_title.setText("司机" + "已" + result.getNodeName());
				tv_date.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getEndTime()));
				tv_address.setText(result.getAddress());
				// "无" ("none") is shown when the field is null or empty. The remark below follows
				// the same rule.
				if (TextUtils.isEmpty(result.getExceptionType())) {
					tv_exception_type.setText("无");
				}else {
					tv_exception_type.setText(result.getExceptionType());
				}
				if (TextUtils.isEmpty(result.getExceptionMark())) {
					tv_remark.setText("无");
				}else {
					tv_remark.setText(result.getExceptionMark());
				}
				setPicture(result.getExceptionPicUrl(), rl_exception_picture, linear_exception_picture);
				if(!TextUtils.isEmpty(result.getFeedback())){
					// Feedback is tested with contains, so one string such as "3,5,6" can open
					// several sections: 3 cabinet number, weight and photos; 4 seal number and
					// photos; 5 general pictures; 6 fees.
					if (result.getFeedback().contains("3")) {
						//设置重车柜号可见
						linear_cabinet_txt_number.setVisibility(View.VISIBLE);
						//设置空柜重量可见
						linear_empty_cabinet_weight.setVisibility(View.VISIBLE);
						//设置重车柜号显示内容可见
						linear_cabinet_no.setVisibility(View.VISIBLE);
						tv_cabinet_no.setText(result.getCabinetNo());
						if (result.getEmptyHeavy() == null) {
							tv_empty_cabinet_weight.setText("无");
						}else {
							double emptyHeavy = result.getEmptyHeavy();
							// The weight is cut to whole kilograms, so 1234.9 is shown as
							// "1234KG".
							tv_empty_cabinet_weight.setText(((int)emptyHeavy) + "KG");
						}
						setPicture(result.getCabinetNoUrl(), rl_cabinet_image, linear_cabinet_image);
					}
					
					if (result.getFeedback().contains("4")) {
						//设置重车柜号可见
						linear_cabinet_txt_number.setVisibility(View.VISIBLE);
						//设置铅封号显示布局可见
						linear_letter_no.setVisibility(View.VISIBLE);
						tv_letter_no.setText(result.getSealNo());
						setPicture(result.getSealNoUrl(), rl_letter_image, linear_letter_image);
					}
					
					if (result.getFeedback().contains("5")) {
						
						setPicture(result.getPicUrl(), rl_picture, linear_picture);
						
					}
					
					// This branch reads orderGetExceptionPayList, so a fee feedback needs the pay
					// list extra in the same broadcast.
					if (result.getFeedback().contains("6")){
						rl_total_fee.setVisibility(View.VISIBLE);
						// Cleared before rebuilding, so repeated broadcasts replace the fee lines
						// instead of appending to them.
						linear_fee.removeAllViews();
						linear_fee.setGravity(Gravity.RIGHT);
						
						// 总费用
						textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_textview_address, null);
						// The total line comes first, followed by one line per fee item made of
						// its name, amount and "元".
						textView.setText(orderGetExceptionPayList.getTotalPay() + "元");
						textView.setGravity(Gravity.RIGHT);
						linear_fee.addView(textView);

						// 每个费用项
						List<ExceptionPay> list = orderGetExceptionPayList.getDatas();
						if (null != list && !list.isEmpty()) {
							for (int i = 0; i < list.size(); i++) {
								textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_textview_address, null);
								textView.setText(list.get(i).getExceptionName() + list.get(i).getExceptionPay() + "元");
								linear_fee.addView(textView);
							}
						}
						// Confirm stays hidden for statuses 5, 61, 62 and 7 and is shown for any
						// other status. Outside this fee branch it stays hidden by dissMiss.
						if (TextUtils.equals("5", mStatus) || TextUtils.equals("61", mStatus) || TextUtils.equals("62", mStatus) || TextUtils.equals("7", mStatus)) {
							tv_confirm.setVisibility(View.GONE);
						}else {
							tv_confirm.setVisibility(View.VISIBLE);
						}
					}
				}
			}else {
				tv_empty.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击确认时弹出支付密码输入框
	 */
	@Override
	public void onClick(View v) {
		// Only the confirm button is handled; any other id does nothing.
		switch (v.getId()) {
			case R.id.tv_confirm:
				// Each tap builds a new dialog around a fresh password view and stores it, so the
				// callbacks can dismiss it.
				mDialogWidget = new DialogWidget(getActivity(),getDecorViewDialog());
				mDialogWidget.show();
				break;
			default:
				break;
		}
	}

	/**
	 * 当用户输入自己的密码被触发确定，或者在取消按钮被触发
	 */
	protected View getDecorViewDialog() {
		// 初始化支付控件
		PayPasswordViews mPasswordView = PayPasswordViews.getInstance("",
				getActivity(), new OnPayListener() {
					@Override
					public void onSurePay(String password) {
						// Submits with the order id taken from the last broadcast.
						postOrderConfirmOrder(mOrderId, password);
					}
					@Override
					public void onCancelPay() {
						// Clearing the field after dismissal lets later code tell that no dialog
						// is open.
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
					
				});
		return mPasswordView.getView();
	}

	/**请求提交信息
	 * @param orderId	订单号
	 * @param payPassword	用户输入的密码
	 */
	private void postOrderConfirmOrder(String orderId, String payPassword) {
		// noResponse does nothing, and finish hides the loading dialog whatever the outcome.
		new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {

			}

			@Override
			public void callback(Object obj) {
				ResultBase resultBase = (ResultBase) JSONUtil.parseToJavaBean(obj, ResultBase.class);
				// A result of 0 means success; any other code is treated as a failure and shows
				// the server's description.
				switch (resultBase.getResult()) {
					case 0:
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
						}
						// Cleared in both branches, after a null check, since cancel may already
						// have cleared it.
						mDialogWidget = null;
						Intent intent = new Intent(getActivity(), OrderSucceedActivity.class);
						// Hands the order object from the broadcast to the success screen.
						intent.putExtra(OrderSucceedActivity.class.getName(), resultOrderGetOrderList);
						startActivity(intent);
						close();
						break;
					default:
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
						}
						mDialogWidget = null;
						showTipsDialog(resultBase.getDescription());
						break;
				}
			}

			@Override
			public void finish() {
				((BaseActivity)getActivity()).hideLoadingDialog();
			}

		}).requestDataByPostHttps((BaseActivity) getActivity(),
				"/AppApi/authen/order/confirmOrder.json",
				RequestData.postOrderConfirmOrder(orderId, payPassword));
		((BaseActivity) getActivity()).showLoadingDialog(true);
	}

	/**
	 * Shows a titled message with a single button; pressing it opens a new password dialog so the
	 * user can retry.
	 */
	public void showTipsDialog(String content) {
	CustomDialog dialog = new CustomDialog(getActivity());
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCustomTitle("提示");
	dialog.setCustomContent(content + "<br/>");
	dialog.setJudgeLayoutUsable(false);
	dialog.setUniqueLayoutUsable(true);
	dialog.setUniqueButton("确定",new CustomDialog.CustomDialogInterface() {
		@Override
		public boolean onClick() {
			mDialogWidget = new DialogWidget(getActivity(),
			getDecorViewDialog());
			mDialogWidget.show();
			return false;
			}
		});
	dialog.show();
	}
	private void close() {
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}
}
