/*
 * Shows the details of one order progress node, filled in when a broadcast arrives. The receiver
 * registered in onCreate reads the node, the order result, the exception-pay list and a status
 * string from the intent and stores them in fields. It then rebuilds the page: title, time,
 * address and exception flag, plus cabinet and seal numbers, pictures and a fee breakdown, chosen
 * by which digits the node's feedback string contains. The confirm button opens a pay-password
 * dialog, and the password is posted with the stored order id. On success the fragment opens
 * OrderSucceedActivity and finishes the host activity; on failure it shows a tip dialog that
 * reopens the password dialog.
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
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

public class NewProgressInforFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Request code passed to the picture viewer when a single picture is tapped; nothing in this
	 * fragment handles a result for it.
	 */
	private static final int REQ_PICTURE_VIEWER = 3;
	private RelativeLayout rl_address;
	private TextView tv_title, tv_date, tv_address, tv_confirm;
	private TextView textView, tv_cabinet_no, tv_letter_no,
			tv_cabinet_no_picture, tv_letter_no_picture, tv_picture,
			tv_exception, tv_empty;
	private RelativeLayout rl_total_fee, rl_cabinet_no, rl_letter_no,
			rl_cabinet_no_picture, rl_letter_no_picture, rl_picture,
			rl_exception;
	private LinearLayout linear_cabinet, linear_fee;
	private ImageView iv_cabinet_no_picture, iv_letter_no_picture, iv_picture,
			iv_cabinet_no_picture_go, iv_letter_no_picture_go, iv_picture_go,
			iv_exception_go;
	private ScrollView scrollView;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Node currently shown. Only the receiver sets it, and the address and exception click
	 * handlers read it at click time, so they use whatever the latest broadcast delivered.
	 */
	private NodeDatas result;
	private ResultOrderGetExceptionPayList orderGetExceptionPayList;
	/**
	 * Shared listener for single-picture image views: setPicture puts the photo list in the view's
	 * tag, and this opens the viewer on that list starting at index 0.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			List<PhotoEntity> photoEntities = (List<PhotoEntity>) view.getTag();
			PictureViewerUtil.goToPictureViewerActivity(getActivity(),
					photoEntities, 0, false, REQ_PICTURE_VIEWER);
		}

	};
	/**
	 * Order handed to OrderSucceedActivity after a successful confirm; it arrives in the same
	 * broadcast as the node.
	 */
	private ResultOrderGetOrderList resultOrderGetOrderList;
	/**
	 * Status string from the broadcast; it decides whether the confirm button is shown when the
	 * fee section appears.
	 */
	private String mStatus;
	/**
	 * Pay-password dialog currently open, or null; cancelling and the request callback both
	 * dismiss it and clear this field.
	 */
	private DialogWidget mDialogWidget;
	/**
	 * Order id copied from the latest node and sent with the password.
	 */
	private String mOrderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy, once per fragment instance.
		registerAddressReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_item_execution_progress_infor,
				container, false);
		findViewById(view);

		// Opens the map screen with the coordinates of the node held in result at click time.
		rl_address.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent;
				intent = new Intent(getActivity(),
						AddressLocationActivity.class);
				intent.putExtra("latitude", result.getLatitude());
				intent.putExtra("longitude", result.getLongitude());
				startActivity(intent);

			}
		});
		return view;

	}

	private void findViewById(View view) {
		scrollView = view.findViewById(R.id.scrollView);
		tv_title = view.findViewById(R.id.tv_title);

		tv_date = view.findViewById(R.id.tv_date);
		tv_address = view.findViewById(R.id.tv_address);
		rl_address = view.findViewById(R.id.rl_address);

		linear_fee = view.findViewById(R.id.linear_fee);
		tv_confirm = view.findViewById(R.id.tv_confirm);
		tv_empty = view.findViewById(R.id.tv_empty);
		rl_total_fee = view.findViewById(R.id.rl_total_fee);

		linear_cabinet = view.findViewById(R.id.linear_cabinet);
		rl_cabinet_no = view.findViewById(R.id.rl_cabinet_no);
		rl_letter_no = view.findViewById(R.id.rl_letter_no);
		tv_cabinet_no = view.findViewById(R.id.tv_cabinet_no);
		tv_letter_no = view.findViewById(R.id.tv_letter_no);

		rl_cabinet_no_picture = view
				.findViewById(R.id.rl_cabinet_no_picture);
		rl_letter_no_picture = view
				.findViewById(R.id.rl_letter_no_picture);
		iv_cabinet_no_picture = view
				.findViewById(R.id.iv_cabinet_no_picture);
		iv_letter_no_picture = view
				.findViewById(R.id.iv_letter_no_picture);
		tv_cabinet_no_picture = view
				.findViewById(R.id.tv_cabinet_no_picture);
		tv_letter_no_picture = view
				.findViewById(R.id.tv_letter_no_picture);

		rl_picture = view.findViewById(R.id.rl_picture);
		iv_picture = view.findViewById(R.id.iv_picture);
		tv_picture = view.findViewById(R.id.tv_picture);

		rl_exception = view.findViewById(R.id.rl_exception);
		tv_exception = view.findViewById(R.id.tv_exception);

		iv_cabinet_no_picture_go = view
				.findViewById(R.id.iv_cabinet_no_picture_go);
		iv_letter_no_picture_go = view
				.findViewById(R.id.iv_letter_no_picture_go);
		iv_picture_go = view.findViewById(R.id.iv_picture_go);
		iv_exception_go = view.findViewById(R.id.iv_exception_go);

		// Only the confirm button is routed to this fragment's onClick; the picture and exception
		// rows get their listeners on each broadcast.
		tv_confirm.setOnClickListener(this);

	}

	/**
	 * On API level 33 (TIRAMISU) and above the receiver is registered as not exported, so only
	 * broadcasts from within the app reach it; older versions use the two-argument form.
	 */
	public void registerAddressReceiver() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("cn.com.welnetro.merchant.ordermanage.ProgressInforFragment");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBroadcastReceiver,
					intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mBroadcastReceiver,
					intentFilter);
		}
	}

	/**
	 * Fills one picture row from a semicolon-separated URL string. With one URL the thumbnail is
	 * shown (launcher icon as placeholder) and tapping it opens the viewer. With several, the
	 * thumbnail is hidden, the text shows the count, and tapping the row opens NodeDetailActivity
	 * with the title, node and URL array. With an empty or null string, the thumbnail is hidden
	 * and placeholder text is shown. Example: "a.jpg;b.jpg" splits into 2 entries, so the text
	 * becomes 2 plus the count suffix.
	 */
	private void setPicture(final String title, final NodeDatas result,
			String picture, ImageView imageView,
			TextView textView,
			RelativeLayout relativeLayout, final Context context) {
		// Clears any row handler left from an earlier broadcast before a branch below may set a
		// new one.
		relativeLayout.setOnClickListener(null);
		if (!TextUtils.isEmpty(picture)) {
			List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
			// Final because the multi-picture click handler captures this array.
			final String[] pictureUrl = picture.split(";");
			if (pictureUrl.length == 1) {
				imageView.setVisibility(View.VISIBLE);

				ImageUtil
						.showImage(
								pictureUrl[0],
								imageView,
								ImageUtil
										.getOptions(
												R.drawable.ic_launcher,
												R.drawable.ic_launcher,
												R.drawable.ic_launcher),
								null);

				photoEntities.addAll(PhotoEntity
						.string2ServerPathByUrl(pictureUrl[0]));
				imageView.setTag(photoEntities);
				imageView.setOnClickListener(onClick);
			} else {
				imageView.setVisibility(View.GONE);
				textView.setText(new StringBuilder().append(
						pictureUrl.length).append("张").toString());
				relativeLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context,
										NodeDetailActivity.class);
								intent.putExtra(NodeDatas.class.getName(),
										result);
								intent.putExtra("title", title);
								intent.putExtra("pictureUrl", pictureUrl);
								startActivity(intent);
							}
						});
			}

		} else {
			imageView.setVisibility(View.GONE);
			textView.setText("无");
		}
	}

	/**
	 * Resets the optional sections before each rebuild. The cabinet block and the fee row are
	 * removed, and the arrow icons become invisible but keep their space, until a branch in the
	 * receiver reveals them again.
	 */
	private void dissMiss() {
		linear_cabinet.setVisibility(View.GONE);
		rl_total_fee.setVisibility(View.GONE);
		iv_cabinet_no_picture_go.setVisibility(View.INVISIBLE);
		iv_letter_no_picture_go.setVisibility(View.INVISIBLE);
		iv_picture_go.setVisibility(View.INVISIBLE);
		iv_exception_go.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters through the activity that was used to register.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// A new dialog and password view are built on every tap.
			mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());
			mDialogWidget.show();
			break;
		}
	}

	/**
	 * Builds the password entry view. Confirming posts the entered password with mOrderId;
	 * cancelling dismisses the dialog and clears mDialogWidget.
	 */
	protected View getDecorViewDialog() {
		return PayPasswordViews.getInstance("", getActivity(), new PayPasswordViews.OnPayListener() {

			@Override
			public void onSurePay(String password) {

				postOrderConfirmOrder(mOrderId, password);

			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
			}
		}).getView();
	}

	/**
	 * 确认订单
	 * @param password
	 */
	private void postOrderConfirmOrder(String orderId, final String password) {

		// The callback parses the raw response into ResultBase and branches on its result code.
		RequestDao mRequestDao = new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {

			}

			// Hides the loading dialog shown right after the request is sent; this cast requires
			// the host activity to be a BaseActivity.
			@Override
			public void finish() {
				((BaseActivity) getActivity()).hideLoadingDialog();
			}

			@Override
			public void callback(Object response) {

				ResultBase mResultBase = JSONUtil.parseToJavaBean(response, ResultBase.class);
				// Result 0 counts as success: the dialog closes, the success screen opens with
				// resultOrderGetOrderList, and the host activity finishes. Any other value closes
				// the dialog and shows the server's description in a tip dialog.
				switch (mResultBase.getResult()) {
					case 0:
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
						}
						mDialogWidget = null;
						Intent intent = new Intent(getActivity(), OrderSucceedActivity.class);
						intent.putExtra(OrderSucceedActivity.class.getName(), resultOrderGetOrderList);
						startActivity(intent);
						close();
						break;
					default:
						if (mDialogWidget != null) {
							mDialogWidget.dismiss();
						}
						mDialogWidget = null;
						showTipsDialog(mResultBase.getDescription());
						break;
				}
			}
		});

		// Posts to the confirm endpoint, then shows the loading dialog that the finish callback
		// later hides.
		mRequestDao.requestDataByPostHttps((BaseActivity) getActivity(),
				"/AppApi/authen/order/confirmOrder.json", RequestData.postOrderConfirmOrder(orderId, password));
		((BaseActivity) getActivity()).showLoadingDialog(true);

	}

	/**
	 * 错误提示
	 * @param content
	 */
	public void showTipsDialog(String content) {
		// Tip dialog with a single button that cannot be dismissed by an outside touch; a
		// line-break tag is appended to the content. Pressing the button opens a fresh password
		// dialog so the user can try again.
		CustomDialog dialog = new CustomDialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCustomTitle("提示");
		dialog.setCustomContent(new StringBuilder().append(content).append("<br/>").toString());
		dialog.setJudgeLayoutUsable(false);
		dialog.setUniqueLayoutUsable(true);
		dialog.setUniqueButton("确定", new CustomDialog.CustomDialogInterface() {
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
		getActivity().finish();
	}

	/**
	 * 这是一个内部类，BroadCast的子类，系统会调用其中的onReceive()方法，其中参数Intent就是方法中传过来的数据
	 */

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// Each broadcast overwrites all four fields, so an extra missing from the intent sets
			// its field to null.
			resultOrderGetOrderList = (ResultOrderGetOrderList) intent
					.getSerializableExtra(ResultOrderGetOrderList.class
							.getName());
			// The node is read under the OrderDetailFragmentProgress class name as key, not under
			// the NodeDatas name.
			result = (NodeDatas) intent
					.getSerializableExtra(OrderDetailFragmentProgress.class
							.getName());
			orderGetExceptionPayList = (ResultOrderGetExceptionPayList) intent
					.getSerializableExtra(ResultOrderGetExceptionPayList.class
							.getName());
			mStatus = intent.getStringExtra("status");

			// A broadcast without a node leaves the current display unchanged.
			if (result != null) {

				scrollView.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.GONE);
				dissMiss();

				mOrderId = result.getOrderId();

				tv_title.setText("司机已" + result.getNodeName());
				// End time formatted as year-month-day hour:minute.
				tv_date.setText(TimeUtil.getFormatDate(
						"yyyy-MM-dd HH:mm", result.getEndTime()));
				tv_address.setText(result.getAddress());

				// An empty exception type shows placeholder text and no row action. Otherwise the
				// arrow is shown, and tapping opens NodeDetailActivity in exception mode, which
				// reads the node's exception fields instead of a URL array.
				if (TextUtils.isEmpty(result.getExceptionType())) {
					tv_exception.setText("无");
					rl_exception.setOnClickListener(null);
				} else {
					tv_exception.setText("有");
					iv_exception_go.setVisibility(View.VISIBLE);
					rl_exception
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent i = new Intent(context,
											NodeDetailActivity.class);
									i.putExtra(NodeDatas.class.getName(),
											result);
									i.putExtra("title", "异常情况");
									i.putExtra("isExceptionType", true);
									startActivity(i);
								}
							});
				}

				// Sections are picked by contains checks on the feedback string, each checked on
				// its own. For example, feedback containing both "3" and "6" shows the cabinet
				// block and the fee section.
				if (result.getFeedback().contains("3")
						|| result.getFeedback().contains("4")) {
					linear_cabinet.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(result.getCabinetNo())) {
						tv_cabinet_no.setText("无");
					} else {
						tv_cabinet_no.setText(result.getCabinetNo());
					}

					if (TextUtils.isEmpty(result.getSealNo())) {
						tv_letter_no.setText("无");
					} else {
						tv_letter_no.setText(result.getSealNo());
					}

					setPicture("柜号图片", result, result.getCabinetNoUrl(),
							iv_cabinet_no_picture, tv_cabinet_no_picture,
							rl_cabinet_no_picture, context);
					setPicture("封条号图片", result, result.getSealNoUrl(),
							iv_letter_no_picture, tv_letter_no_picture,
							rl_letter_no_picture, context);
				}
				if (result.getFeedback().contains("5")) {
					setPicture("上传图片", result, result.getPicUrl(),
							iv_picture, tv_picture, rl_picture, context);
				}
				if (result.getFeedback().contains("6")) {
					rl_total_fee.setVisibility(View.VISIBLE);
					// Old fee lines are cleared first so repeated broadcasts do not stack them.
					// The first line holds the total plus the currency suffix, followed by one
					// line per ExceptionPay giving its name and then its amount.
					linear_fee.removeAllViews();
					linear_fee.setGravity(Gravity.RIGHT);
					textView = (TextView) LayoutInflater.from(getActivity())
							.inflate(R.layout.layout_textview_address, null);
					textView.setText(new StringBuilder().append(
							orderGetExceptionPayList.getTotalPay()).append(
							"元"));
					textView.setGravity(Gravity.RIGHT);
					linear_fee.addView(textView);

					List<ExceptionPay> list = orderGetExceptionPayList
							.getDatas();
					if (list != null && !list.isEmpty()) {
						for (int i = 0; i < list.size(); i++) {
							textView = (TextView) LayoutInflater.from(
									getActivity()).inflate(
									R.layout.layout_textview_address, null);
							textView.setText(new StringBuilder().append(
									list.get(i).getExceptionName()).append(
									list.get(i).getExceptionPay()).append(
									"元"));
							linear_fee.addView(textView);
						}
					}

					// Confirm is hidden for statuses 5, 61, 62 and 7 and shown for any other
					// status. It is only updated inside this fee branch, so without "6" it keeps
					// its previous visibility.
					if (!TextUtils.equals("5", mStatus)
							&& !TextUtils.equals("61", mStatus)
							&& !TextUtils.equals("62", mStatus)
							&& !TextUtils.equals("7", mStatus)) {
						tv_confirm.setVisibility(View.VISIBLE);
					} else {
						tv_confirm.setVisibility(View.GONE);
					}
				}
			}
		}
	}

}
