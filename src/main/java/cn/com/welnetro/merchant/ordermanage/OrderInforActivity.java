/*
 * Shows the read-only details of a single order, which arrives as a serialized
 * ResultOrderGetOrderList extra. processExtra stores that extra in result. initWidgets then binds
 * the views with the no-argument findViewById and calls initData, which fills the views and sets
 * the shared fields exceptionPayArray, bookAddress and bookReturnAddress. The click handlers read
 * those fields later: freight details receive the exception-pay entries, the operating-unit text
 * opens an address screen, and the call icon opens a confirm dialog that starts the dialer.
 * Because initData and the handlers use result without a null check, the starting intent must
 * carry the order.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;
import cn.com.welnetro.merchant.view.CustomDialog;
import cn.com.welnetro.merchant.view.TimeLineTitleListAdapter;

public class OrderInforActivity extends BaseChildActivity {
	private RelativeLayout rl_car_infor,rl_driver_infor,rl_goods,rl_customs_type;
	private LinearLayout linear_loading_address,linear_cabinet,linear_ordinary,linear_cabinet_type;
	private TextView tv_order_no, tv_publish_time, tv_car_infor, tv_driver, tv_execute_time, tv_goods_name,tv_receive_operating_unit,tv_return_address,tv_cabinet_address,tv_loading_address_txt;
	private TextView tv_heavy,tv_freight,tv_start,tv_end,tv_remark,tv_cabinet_type,tv_customs_type,tv_customs_address,tv_latest_execute_time;
	private ResultOrderGetOrderList result;
	private ListView myListView;
	private TimeLineTitleListAdapter mAdapter;
	private String orderType,importExport,clearTransfer;
	private String orderId,status,exceptionPay;
	/**
	 * Set only when the order has a non-empty exception-pay string, so the freight detail screen
	 * can receive null.
	 */
	private String[] exceptionPayArray;
	CustomDialog tipsDialog;
	/**
	 * Set only in the container branch of initData, so for general-goods orders both stay null;
	 * that screen's trigger is hidden in that case.
	 */
	private String bookAddress,bookReturnAddress;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.fragment_order_detail_infor);
	}

	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

	@Override
	protected void doWhenSwitchRight() {
	}

	@Override
	protected void processExtra() {
		// The extra key is the model's class name, so the sender must use the same key.
		result=(ResultOrderGetOrderList) getIntent().getSerializableExtra(ResultOrderGetOrderList.class.getName());
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.order_detail_info);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The view fields must be bound before initData writes to them.
		findViewById();
		initData(result);
		
		findViewById(R.id.tv_freight_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInforActivity.this,FreightDetailActivity.class);
				intent.putExtra("exceptionPayArray", exceptionPayArray);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			}
		});
		
		tv_receive_operating_unit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInforActivity.this, JobSingleAddressActivity.class);
				intent.putExtra("bookAddress", bookAddress);
				intent.putExtra("bookReturnAddress", bookReturnAddress);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);				
			}
		});
		
		//打电话
		findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneno = result.getDriverMobile();
				// A null, empty or blank number shows a toast instead of the dialog.
				if(phoneno!=null&&!"".equals(phoneno.trim())){
					showTipsDialog();
				}else{
					MethodUtil.showToast(OrderInforActivity.this, "没有联系电话");
				}
			}
		});
	}

	/**
	 * This private no-argument overload binds every view field once; the one-argument
	 * findViewById(int) calls inside it are the Activity lookups.
	 */
	private void findViewById() {
		tv_order_no=(TextView) findViewById(R.id.tv_order_no);
		tv_publish_time=(TextView) findViewById(R.id.tv_publish_time);
		rl_car_infor=(RelativeLayout) findViewById(R.id.rl_car_infor);
		tv_car_infor=(TextView) findViewById(R.id.tv_car_infor);
		rl_driver_infor=(RelativeLayout) findViewById(R.id.rl_driver_infor);
		tv_driver=(TextView) findViewById(R.id.tv_driver);
		tv_execute_time=(TextView) findViewById(R.id.tv_execute_time);
		tv_latest_execute_time=(TextView) findViewById(R.id.tv_latest_execute_time);
		rl_goods=(RelativeLayout) findViewById(R.id.rl_goods);
		tv_goods_name=(TextView) findViewById(R.id.tv_goods_name);
		linear_cabinet_type=(LinearLayout) findViewById(R.id.linear_cabinet_type);
		tv_cabinet_type=(TextView) findViewById(R.id.tv_cabinet_type);
		tv_heavy=(TextView) findViewById(R.id.tv_heavy);
		tv_freight=(TextView) findViewById(R.id.tv_freight);
		rl_customs_type=(RelativeLayout) findViewById(R.id.rl_customs_type);
		tv_customs_type=(TextView) findViewById(R.id.tv_customs_type);
		tv_receive_operating_unit=(TextView) findViewById(R.id.tv_receive_operating_unit);
		
		
		myListView=(ListView) findViewById(R.id.myListView);
		myListView.setEnabled(false);
		
		linear_ordinary=(LinearLayout) findViewById(R.id.linear_ordinary);
		tv_start=(TextView) findViewById(R.id.tv_start);
		tv_end=(TextView) findViewById(R.id.tv_end);
		linear_cabinet=(LinearLayout) findViewById(R.id.linear_cabinet);
		//动态显示多个装货地址
		linear_loading_address=(LinearLayout) findViewById(R.id.linear_loading_address);
		
		tv_cabinet_address=(TextView) findViewById(R.id.tv_cabinet_address);
		tv_return_address=(TextView) findViewById(R.id.tv_return_address);
		tv_customs_address=(TextView) findViewById(R.id.tv_customs_address);
		tv_loading_address_txt=(TextView) findViewById(R.id.tv_loading_address_txt);
		
		tv_remark=(TextView) findViewById(R.id.tv_remark);		
	}

	/**
	 * Reads the result field rather than its parameter, and sets view text and visibility from the
	 * order's string codes.
	 */
	private void initData(ResultOrderGetOrderList resultOrderGetOrderList) {
		tv_order_no.setText(result.getOrderId());
		tv_publish_time.setText(TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getCreateTime()));
		
		status = result.getStatus();
		// Statuses "0" to "3" hide the vehicle and driver rows; any other status, e.g. "4", shows
		// them with vehicle info and "name mobile".
		if(TextUtils.equals("0", status)||TextUtils.equals("1", status)||TextUtils.equals("2", status)||TextUtils.equals("3", status)){
			rl_car_infor.setVisibility(View.GONE);
			rl_driver_infor.setVisibility(View.GONE);
		}else{
			rl_car_infor.setVisibility(View.VISIBLE);
			rl_driver_infor.setVisibility(View.VISIBLE);
			tv_car_infor.setText(result.getVehicleInfo());		
			tv_driver.setText(result.getDriverName()+" "+result.getDriverMobile());
		}
		tv_execute_time.setText("(最早)"+TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getArriveTime()));
		tv_latest_execute_time.setText("(最晚)"+TimeUtil.getFormatDate("yyyy-MM-dd HH:mm", result.getArriveTimeLatest()));
		
		tv_heavy.setText(result.getWeight()+"吨");
		// Price type "0" shows the fixed price. Type "1" shows the pay price, or the
		// inquiry-pending text when it is 0. Any other type leaves the freight text unset.
		if(TextUtils.equals("0", result.getPriceType())){
			
			tv_freight.setText("￥ "+result.getPrice());
		}else if(TextUtils.equals("1", result.getPriceType())){
			if(result.getPayPrice()==0) {
				tv_freight.setText("询价中");
			} else {
				tv_freight.setText("￥ "+result.getPayPrice());	
			}
		}
		
		orderType = result.getOrderType();
		// Order type "0" takes the container layout; every other value, including null, takes the
		// general-goods layout.
		if(TextUtils.equals("0", orderType)){
			//集装箱
			rl_goods.setVisibility(View.GONE);
			linear_cabinet_type.setVisibility(View.VISIBLE);
			rl_customs_type.setVisibility(View.VISIBLE);
			
			//0表示进口，1表示出口
			importExport=result.getImportExport();
			// Only "0" counts as import and relabels the address heading to unloading; any other
			// value, null included, counts as export with a loading heading.
			if(TextUtils.equals("0", importExport)){
				importExport="进口";
				tv_loading_address_txt.setText("卸货");
			}else{
				importExport="出口";
				tv_loading_address_txt.setText("装货");
			}
			
			clearTransfer = result.getClearTransfer();
			// As with importExport, only "0" maps to clearance and everything else maps to
			// transfer.
			if(TextUtils.equals("0", clearTransfer)){
				clearTransfer="清关";
			}else{
				clearTransfer="转关";
			}

			tv_cabinet_type.setText(result.getContainerType());
			// Joins the two labels, e.g. "0" and "0" become import followed by clearance.
			tv_customs_type.setText(importExport+""+clearTransfer);
			linear_cabinet.setVisibility(View.VISIBLE);
			linear_ordinary.setVisibility(View.GONE);

			String[] goodsAddressArray = result.getGoodsAddress();
			// Clearing first keeps the address rows from doubling if initData runs again on the
			// same views.
			linear_loading_address.removeAllViews();
			for(int i=0;i<goodsAddressArray.length;i++){						
				// Adds one inflated bullet-prefixed row per goods address, so an empty array
				// leaves the section blank.
				TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_textview_address, null);
				textView.setText("•"+goodsAddressArray[i]);
				linear_loading_address.addView(textView);
			}
			
			tv_cabinet_address.setText(result.getExtractAddress());
			tv_return_address.setText(result.getReturnAddress());
			bookAddress = result.getBookAddress();
			bookReturnAddress = result.getBookReturnAddress();
			tv_receive_operating_unit.setVisibility(View.VISIBLE);
		}else{
			//普货
			rl_goods.setVisibility(View.VISIBLE);
			linear_cabinet_type.setVisibility(View.GONE);
			rl_customs_type.setVisibility(View.GONE);
			tv_goods_name.setText(result.getName());			
			linear_cabinet.setVisibility(View.GONE);
			linear_ordinary.setVisibility(View.VISIBLE);
			// General-goods orders show only the first goods and unload address, so both arrays
			// need at least one element.
			tv_start.setText(result.getGoodsAddress()[0]);
			tv_end.setText(result.getUnloadAddress()[0]);
			tv_receive_operating_unit.setVisibility(View.GONE);
		}
		
		
		exceptionPay = result.getExceptionPay();
		if (!TextUtils.isEmpty(exceptionPay)) {
			// Each ";"-separated entry keeps the text after its first comma, minus its final
			// character, e.g. "x,y]" becomes "y". An entry with no comma keeps everything but its
			// last character.
			String[] tempArray = exceptionPay.split(";");
			exceptionPayArray = new String[tempArray.length];
			for (int i = 0; i < tempArray.length; i++) {
				exceptionPayArray[i] = tempArray[i].substring(tempArray[i].indexOf(",") + 1, tempArray[i].length() - 1);
			}
		}
		
		if(MethodUtil.isEmpty(result.getCustoms())){			
			tv_customs_address.setText("无");
		}else{
			// A flag value of 1 appends a red HTML suffix to the customs text, which Html.fromHtml
			// renders as styled text. Any other value shows the plain text.
			if(result.getIfElecShut()==1){			
				StringBuilder sb = new StringBuilder();
				sb.append(result.getCustoms())
				   .append("<font color='")
					 .append(getResources().getColor(R.color.red))
					 .append("'>")
					 .append(" [需要电子关锁]")
					 .append("</font>");
				
				tv_customs_address.setText(Html.fromHtml(sb.toString()));
			}else{
				tv_customs_address.setText(result.getCustoms());	
			}
			
		}
		
		// An empty or null remark shows the placeholder text instead of a blank field.
		if(TextUtils.isEmpty(result.getRemark())){
			tv_remark.setText("无");
		}else{
			tv_remark.setText(result.getRemark());
		}
		
	}

	@Override
	protected String getActivityName() {
		return OrderInforActivity.class.getName();
	}
	/**
	 * Builds a new non-cancelable dialog on each call, showing the driver's number.
	 */
	public void showTipsDialog() {
		tipsDialog=new CustomDialog(this);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("联系电话："+ result.getDriverMobile() +"<br/>");
		tipsDialog.setPositiveButton("拨打",new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+result.getDriverMobile()));
				startActivity(intent);
				return true;
			}
		});
		tipsDialog.setNegativeButton("取消",new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}
}
