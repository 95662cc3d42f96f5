/*
 * Collects the fields of a whole-container shipping order row by row and then submits it. Each row
 * opens a sub-screen with the current requestData attached as a Serializable extra. Each result
 * handled in onActivityResult replaces requestData with the returned object and renders it into
 * that row's text. Loading and unloading addresses come back instead through
 * AddressBroadcastReceiver, which is registered in processExtra and unregistered in onDestroy.
 * Every row except import/export gets its click listener only after the import/export result
 * returns. Confirm checks the required fields in a fixed order, asks for confirmation, posts the
 * order, and opens the payment or success screen depending on the response.
 */
package cn.com.welnetro.merchant.dispatch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableTemplate;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.model.ResultOrderSaveOrderDetail;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.util.List;

/**
 * 填单页
 * 
 */
public class ContainerShippingActivity extends BaseChildActivity implements OnClickListener {
	
	/** 进出口 */
	private RelativeLayout rl_import_and_export;
	/**
	 * Shows the import/export choice and, when a customs value is set, that value on a second
	 * line.
	 */
	private TextView tv_import_and_export;
	/** 装卸货地址（多个地址） */
	private RelativeLayout rl_loading_address_more;
	/**
	 * Shown in the single-address row as a count such as "3个" when several addresses are picked.
	 */
	private TextView tv_loading_address_more;
	/**
	 * Swapped between a right arrow for one address and a "more" icon for several.
	 */
	private ImageView iv_loading_address_go;
	/** 装卸货地址（一个地址） */
	private RelativeLayout rl_loading_address;
	private RelativeLayout rl_loading_address_infor;
	/**
	 * Label text switches between unloading and loading wording depending on the import/export
	 * code.
	 */
	private TextView txt_loading_address;
	private TextView tv_loading_address;
	private TextView tv_loading_address_infor;
	/** 提柜地址 */
	private RelativeLayout rl_cabinet_address;
	private RelativeLayout rl_cabinet_address_infor;
	/**
	 * Holds the hint that turns red when the extract address is missing; it is replaced by a
	 * single space once a result arrives.
	 */
	private TextView tv_cabinet_address_tips;
	private TextView tv_cabinet_address;
	private TextView tv_return_address;
	/** 经营单位 */
	private RelativeLayout rl_operating_unit;
	private RelativeLayout rl_operating_unit_infor;
	private TextView tv_operating_unit;
	private TextView tv_receive_operating_unit_infor;
	private TextView tv_return_operating_unit_infor;
	/** 柜型/重量 */
	private RelativeLayout rl_cabinet_type;
	private TextView tv_cabinet_type;
	/** 要求到港日期 */
	private RelativeLayout rl_arrive_date;
	private TextView tv_arrive_date;
	/** 运费信息 */
	private RelativeLayout rl_freight;
	private TextView tv_freight;
	/** 备注 */
	private RelativeLayout rl_remarks;
	private TextView tv_remarks;
	/** 送柜对象 */
	private RelativeLayout rl_driver_car;
	private TextView tv_driver_car_tips;
	/** 最外层的布局 */
	private LinearLayout linearLayout;
	
	/** 请求时传递参数使用 */
	private RequestSaveOrderDetail requestData = new RequestSaveOrderDetail();
	
	/**
	 * Created and registered in registerAddressReceiver and unregistered in onDestroy.
	 */
	private BroadcastReceiver mAddressBroadcastReceiver;
	
	/** 装卸地址集合 */
	private List<ResultAddressGetConsignorAddressList> loadingAddressList;
	/**
	 * Rebuilt on every address broadcast as comma-joined address ids before the trailing comma is
	 * cut off.
	 */
	private StringBuffer goodsAddressId;
	
	/**
	 * Taken from the import/export result and written to SharedPreferences when the address screen
	 * is opened.
	 */
	private boolean isMulti;
	
	/**
	 * Request codes sent with startActivityForResult and matched again in onActivityResult; each
	 * one must stay unique.
	 */
	private static final int REQ_IMPORT_AND_EXPORT = 1;//进出口
	private static final int REQ_RETURN_ADDRESS = 2;//提柜地址
	private static final int REQ_CABINET_TYPE = 3;//柜型/重量
	private static final int REQ_OPERATING_UNIT = 4;//经营单位
	private static final int REQ_ARRIVE_DATE = 5;//要求到港日期
	private static final int REQ_FREIGHT = 6;//运费信息
	private static final int REQ_REMARKS = 7;//备注
	private static final int REQ_CAR = 8;//送柜对象
	
	private boolean settlementFlag;
	private double price;
	/**
	 * Keeps the last remark text returned by RemarkActivity.
	 */
	private String mTxtRemarks;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_container_shipping);
	}
	
	@Override
	protected void processExtra() {
		// Registering here pairs with the unregisterReceiver call in onDestroy, so the receiver is
		// live for the whole lifetime of the activity.
		registerAddressReceiver();
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.container_shipping);
		// Same rule as onKeyDown: once an import/export type is chosen, leaving asks for
		// confirmation; before that the screen just closes.
		mImgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(requestData.getImportExport())) {
					showTipsDialog();
				} else {
					finish();
				}

			}
		});
		findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in display order and only the first empty one gets a red
				// hint, so the user fixes one at a time. For example, with import/export set but
				// no goods address, only the loading address hint turns red and nothing is sent.
				// Remarks are never checked, so they are optional.
				if (TextUtils.isEmpty(requestData.getImportExport())) {
					tv_import_and_export.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getGoodsAddressId())) {
					tv_loading_address.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getExtractAddressId())) {
					tv_cabinet_address_tips.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getBookAddress())) {
					tv_operating_unit.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getContainerType())) {
					tv_cabinet_type.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getArriveTime())) {
					tv_arrive_date.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getPayType())) {
					tv_freight.setHintTextColor(getResources().getColor(R.color.red));
				} else if (TextUtils.isEmpty(requestData.getDistributionType())) {
					tv_driver_car_tips.setHintTextColor(getResources().getColor(R.color.red));
				} else {
					showConfirmDialog();
				}
			}
		});
		
		// Must run before any listener is set below, or the view fields are still null.
		findViewById();
		
		// Every order submitted from this screen carries order type "0".
		requestData.setOrderType("0");
		
		// At first only the import/export row is clickable; the other rows get listeners in
		// onActivityResult.
		rl_import_and_export.setOnClickListener(this);
		
		//每次进入都清空数据库表中的数据
		DaoTableTemplate tableTemplate = new DaoTableTemplate(this);
		tableTemplate.delTable();
		// Closes the DAO right after the table is cleared, so no handle stays open.
		tableTemplate.closeDao();
	}
	
	/**
	 * This no-argument overload shares its name with Activity.findViewById. The calls inside pass
	 * an int, so they resolve to the framework lookup.
	 */
	private void findViewById() {
		rl_import_and_export = (RelativeLayout) findViewById(R.id.rl_import_and_export);
		tv_import_and_export = (TextView) findViewById(R.id.tv_import_and_export);
		rl_loading_address_more = (RelativeLayout) findViewById(R.id.rl_loading_address_more);
		tv_loading_address_more = (TextView) findViewById(R.id.tv_loading_address_more);
		iv_loading_address_go = (ImageView) findViewById(R.id.iv_loading_address_go);
		rl_loading_address = (RelativeLayout) findViewById(R.id.rl_loading_address);
		rl_loading_address_infor = (RelativeLayout) findViewById(R.id.rl_loading_address_infor);
		txt_loading_address = (TextView) findViewById(R.id.txt_loading_address);
		tv_loading_address = (TextView) findViewById(R.id.tv_loading_address);
		tv_loading_address_infor = (TextView) findViewById(R.id.tv_loading_address_infor);
		rl_cabinet_address = (RelativeLayout) findViewById(R.id.rl_cabinet_address);
		rl_cabinet_address_infor = (RelativeLayout) findViewById(R.id.rl_cabinet_address_infor);
		tv_cabinet_address_tips = (TextView) findViewById(R.id.tv_cabinet_address_tips);
		tv_cabinet_address = (TextView) findViewById(R.id.tv_cabinet_address);
		tv_return_address = (TextView) findViewById(R.id.tv_return_address);
		rl_operating_unit = (RelativeLayout) findViewById(R.id.rl_operating_unit);
		rl_operating_unit_infor = (RelativeLayout) findViewById(R.id.rl_operating_unit_infor);
		tv_operating_unit = (TextView) findViewById(R.id.tv_operating_unit);
		tv_receive_operating_unit_infor = (TextView) findViewById(R.id.tv_receive_operating_unit_infor);
		tv_return_operating_unit_infor = (TextView) findViewById(R.id.tv_return_operating_unit_infor);
		rl_cabinet_type = (RelativeLayout) findViewById(R.id.rl_cabinet_type);
		tv_cabinet_type = (TextView) findViewById(R.id.tv_cabinet_type);
		rl_arrive_date = (RelativeLayout) findViewById(R.id.rl_arrive_date);
		tv_arrive_date = (TextView) findViewById(R.id.tv_arrive_date);
		rl_freight = (RelativeLayout) findViewById(R.id.rl_freight);
		tv_freight = (TextView) findViewById(R.id.tv_freight);
		rl_remarks = (RelativeLayout) findViewById(R.id.rl_remarks);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		rl_driver_car = (RelativeLayout) findViewById(R.id.rl_driver_car);
		tv_driver_car_tips = (TextView) findViewById(R.id.tv_driver_car_tips);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
	}
	
	/** 给其它选项加上监听事件 */
	private void setOnClickListener() {
		rl_loading_address_more.setOnClickListener(this);
		rl_loading_address.setOnClickListener(this);
		rl_cabinet_address.setOnClickListener(this);
		rl_operating_unit.setOnClickListener(this);
		rl_cabinet_type.setOnClickListener(this);
		rl_arrive_date.setOnClickListener(this);
		rl_freight.setOnClickListener(this);
		rl_remarks.setOnClickListener(this);
		rl_driver_car.setOnClickListener(this);
	}

	/**
	 * The base class tab-switch hooks have no behaviour on this screen.
	 */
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
	protected String getActivityName() {
		return ContainerShippingActivity.class.getName();
	}

	@Override
	public void onClick(View v) {
		// Each target except the address screen receives the current requestData under the
		// class-name key and returns an edited copy.
		Intent intent = new Intent();
		intent.putExtra(RequestSaveOrderDetail.class.getName(), requestData);
		switch (v.getId()) {
		/** 进出口 */
		case R.id.rl_import_and_export:
			intent.setClass(this, ImportExportActivity.class);
			startActivityForResult(intent, REQ_IMPORT_AND_EXPORT);
			break;
		/** 装卸货地址（多个地址） */
		case R.id.rl_loading_address_more:
			// The multi-address row is clickable but does nothing here.
			break;
		/** 装卸货地址（一个地址） */
		case R.id.rl_loading_address:
			// Options for the address screen go through SharedPreferences instead of intent
			// extras. The selection comes back through AddressBroadcastReceiver, whose tag check
			// matches the title saved here, so startActivity is used rather than
			// startActivityForResult.
			SharedPreferencesUtil spu = new SharedPreferencesUtil(this);
			spu.saveString("addressTitle", "装卸货地址");
			spu.saveString("addressType", "1");
			spu.saveBoolean("isMulti", isMulti);
			spu.saveBoolean("isShowCheckBox", true);
			
			// Replacing the intent drops the requestData extra attached above.
			intent = new Intent(this, AddressManageActivity.class);
			startActivity(intent);
			break;
		/** 提柜地址 */
		case R.id.rl_cabinet_address:
			SharedPreferencesUtil spu1 = new SharedPreferencesUtil(this);
			// Written before the picker opens, so it holds whatever the last row clicked saved.
			spu1.saveBoolean("isShowCheckBox", true);
			
			intent.setClass(this, CabinetAddressSelectActivity.class);
			startActivityForResult(intent, REQ_RETURN_ADDRESS);
			break;
		/** 经营单位 */
		case R.id.rl_operating_unit:
			SharedPreferencesUtil spu2 = new SharedPreferencesUtil(this);
			spu2.saveBoolean("isShowCheckBox", true);
			
			intent.setClass(this, OperatingUnitSelectActivity.class);
			startActivityForResult(intent, REQ_OPERATING_UNIT);
			break;
		/** 柜型/重量 */
		case R.id.rl_cabinet_type:
			intent.setClass(this, CabinetTypeAndWeightActivity.class);
			startActivityForResult(intent, REQ_CABINET_TYPE);
			break;
		/** 要求到港日期 */
		case R.id.rl_arrive_date:
			intent.setClass(this, ArrivalTimeActivity.class);
			startActivityForResult(intent, REQ_ARRIVE_DATE);
			break;
		/** 运费信息 */
		case R.id.rl_freight:
			intent.setClass(this, FreightInformationActivity.class);
			startActivityForResult(intent, REQ_FREIGHT);
			break;
		/** 备注信息 */
		case R.id.rl_remarks:
			intent.setClass(this, RemarkActivity.class);
			startActivityForResult(intent, REQ_REMARKS);
			break;
		/** 送柜对象 */
		case R.id.rl_driver_car:
			intent.setClass(this, SendObjectActivity.class);
			startActivityForResult(intent, REQ_CAR);
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		/** 进出口 */
		case REQ_IMPORT_AND_EXPORT:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Full opacity goes with re-enabling the other rows in the next step.
				linearLayout.setAlpha(1.0f);
				//将其它控件的点击事件重新加上
				setOnClickListener();
				
				// For example, with values "进口" and "清关" and no customs code, the row shows "进口清关"
				// on one line.
				if (TextUtils.isEmpty(requestData.getCustoms())) {
					tv_import_and_export.setText(Html.fromHtml(requestData.getImportExportValue()+requestData.getClearTransferValue()));
				} else {
					tv_import_and_export.setText(Html.fromHtml(requestData.getImportExportValue()+requestData.getClearTransferValue()+"<br/>"+requestData.getCustomsValue()));
				}
				// Code "0" selects unloading wording and "1" selects loading wording; any other
				// value keeps the previous label.
				if (TextUtils.equals("0", requestData.getImportExport())) {
					txt_loading_address.setText("卸货地址及联系方式");
				} else if (TextUtils.equals("1", requestData.getImportExport())) {
					txt_loading_address.setText("装货地址及联系方式");
				}
				isMulti = data.getBooleanExtra("isMulti", false);
			}
			break;
		/** 提柜地址 */
		case REQ_RETURN_ADDRESS:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				rl_cabinet_address_infor.setVisibility(View.VISIBLE);
				// A single space hides the hint, since a TextView shows its hint only when its
				// text is empty.
				tv_cabinet_address_tips.setText(" ");
				tv_cabinet_address.setText(requestData.getExtractAddressValue());
				tv_return_address.setText(requestData.getReturnAddressValue());
			}
			break;
		/** 柜型/重量 */
		case REQ_CABINET_TYPE:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// For example, container type "20GP" and weight "18" display as "20GP/18吨".
				tv_cabinet_type.setText(Html.fromHtml(requestData.getContainerType()+"/"+requestData.getWeight()+"吨"));
			}
			break;
		/** 经营单位 */
		case REQ_OPERATING_UNIT:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				rl_operating_unit_infor.setVisibility(View.VISIBLE);
				tv_operating_unit.setText(" ");
				tv_receive_operating_unit_infor.setText(requestData.getBookAddressName()+" "+requestData.getBookAddressPhone()+" "+requestData.getBookAddressDetail());
				tv_return_operating_unit_infor.setText(requestData.getBookReturnAddressName()+" "+requestData.getBookReturnAddressPhone()+" "+requestData.getBookReturnAddressDetail());
			}
			break;
		/** 要求到港日期 */
		case REQ_ARRIVE_DATE:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Cuts everything from the last colon, so "08:30:00" becomes "08:30". Both values
				// must contain a colon; otherwise lastIndexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException.
				String arriveTime = requestData.getArriveTime().substring(0, requestData.getArriveTime().lastIndexOf(":"));
				String arriveTimeLatest = requestData.getArriveTimeLatest().substring(0, requestData.getArriveTimeLatest().lastIndexOf(":"));
				tv_arrive_date.setText(Html.fromHtml(arriveTime+"至<br/>"+arriveTimeLatest+"\u3000"));
			}
			break;
		/** 运费信息 */
		case REQ_FREIGHT:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// Pay type "1" shows the price type, an amount in 元 only if one is set, the
				// exception payment, then payment and invoice on a second line. Pay type "2" shows
				// only payment and invoice, and other values leave the row unchanged.
				if (TextUtils.equals("1", requestData.getPayType())) {
					if (TextUtils.isEmpty(requestData.getPriceTypeMoney())) {
						tv_freight.setText(Html.fromHtml(requestData.getPriceTypeValue()+"  "+requestData.getExceptionPayValue()+"<br/>"+requestData.getPayTypeValue()+" "+requestData.getInvoiceSourceValue()));
					} else {
						tv_freight.setText(Html.fromHtml(requestData.getPriceTypeValue()+"  "+requestData.getPriceTypeMoney()+"元  "+requestData.getExceptionPayValue()+"<br/>"+requestData.getPayTypeValue()+" "+requestData.getInvoiceSourceValue()));
					}
				} else if (TextUtils.equals("2", requestData.getPayType())) {
					tv_freight.setText(Html.fromHtml(requestData.getPayTypeValue()+" "+requestData.getInvoiceSourceValue()));
				}
			}
			break;
		/** 备注 */
		case REQ_REMARKS:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				tv_remarks.setText(mTxtRemarks = requestData.getRemark());
			}
			break;
		/** 送柜对象 */
		case REQ_CAR:
			if (-1 == resultCode && null != data) {
				requestData = (RequestSaveOrderDetail) data.getSerializableExtra(RequestSaveOrderDetail.class.getName());
				// The driver is added on a second line only when one was chosen.
				if (TextUtils.isEmpty(requestData.getCarDriver())) {
					tv_driver_car_tips.setText(Html.fromHtml(requestData.getDistributionTypeValue()));
				} else {
					tv_driver_car_tips.setText(Html.fromHtml(requestData.getDistributionTypeValue()+"<br/>"+requestData.getCarDriver()));
				}
			}
			break;
		default:
			break;
		}
	}
	
	// REQ 请求发布整柜货运
	private void postOrderSaveOrderDetail(final RequestSaveOrderDetail requestData) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void callback(Object resultData) {
				// The whole response is parsed into ResultOrderSaveOrderDetail before the result
				// code is checked.
				ResultOrderSaveOrderDetail config = JSONUtil.parseToJavaBean(resultData, ResultOrderSaveOrderDetail.class);
				switch (config.getResult()) {
				case 0:
					if (TextUtils.equals("1", requestData.getPayType())) {
						if (TextUtils.equals("0", requestData.getPriceType())) {
							Intent intent = new Intent(ContainerShippingActivity.this, PaymentActivity.class);
							intent.putExtra("typeFlag", true);
							intent.putExtra("orderId", config.getOrderId());
							intent.putExtra("price", requestData.getPrice());
							intent.putExtra("invoice", requestData.getInvoiceSource());
							startActivity(intent);
							
							// This screen is handed to AppManager but not finished here, unlike
							// the success branches below.
							AppManager.getAppManager().addActivity(ContainerShippingActivity.this);
						} else if (TextUtils.equals("1", requestData.getPriceType())) {
							Intent intent = new Intent(ContainerShippingActivity.this, DispatchSucceedActivity.class);
							intent.putExtra("typeFlag", true);
							startActivity(intent);
							
							AppManager.getAppManager().addActivity(ContainerShippingActivity.this);
							// Inside this anonymous callback a plain finish() would call the
							// callback's own finish, which hides the loading dialog, so
							// closeActivity qualifies the call with the activity.
							closeActivity();
						}
					} else if (TextUtils.equals("2", requestData.getPayType())) {
						Intent intent = new Intent(ContainerShippingActivity.this, DispatchSucceedActivity.class);
						intent.putExtra("typeFlag", true);
						startActivity(intent);
						
						AppManager.getAppManager().addActivity(ContainerShippingActivity.this);
						closeActivity();
					}
					break;
					
				default:
					break;
				}
			}

			@Override
			public void noResponse() {
				
			}
			//隐藏加载中对话框
			@Override
			public void finish() {
				// This finish belongs to RequestCallbackDao, not to the activity.
				hideLoadingDialog();
			}
		}).requestDataByPostHttps(this, "/AppApi/authen/order/saveOrderDetail.json", RequestData.postOrderSaveOrderDetail(requestData));
		//显示加载中对话框
		showLoadingDialog(true);
	}
	
	/** 关闭当前Activity */
	private void closeActivity() {
		// The qualified call is needed when this runs from inside the request callback, whose own
		// finish method would otherwise be chosen.
		ContainerShippingActivity.this.finish();
	}
	
	/**
	 * Handles only broadcasts tagged "装卸货地址" and reads the picked list from the extra keyed by the
	 * AddressManageActivity class name. For one address it shows contact, phone and full address;
	 * for more it shows only the count. Either way it stores the ids in requestData. The list must
	 * be non-empty: with size 0 the id buffer stays empty and substring(0, -1) throws.
	 */
	public class AddressBroadcastReceiver extends BroadcastReceiver {
		public AddressBroadcastReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String tag = intent.getStringExtra("type");
			if ("装卸货地址".equals(tag)) {
				goodsAddressId = new StringBuffer();
				loadingAddressList = (List<ResultAddressGetConsignorAddressList>) intent.getSerializableExtra(AddressManageActivity.class.getName());
				int size = loadingAddressList.size();
				// 一个地址时显示详细信息，多个地址时只显示数量
				if (size == 1) {
					String address;
					ResultAddressGetConsignorAddressList resultAddressGetConsignorAddressList = loadingAddressList.get(0);
					// The district is left out of the address when it is empty, giving province +
					// city + address.
					if (TextUtils.isEmpty(resultAddressGetConsignorAddressList.getDistrict())) {
						address= resultAddressGetConsignorAddressList.getProvince()+resultAddressGetConsignorAddressList.getCity()+resultAddressGetConsignorAddressList.getAddress();
					} else {
						address= resultAddressGetConsignorAddressList.getProvince()+resultAddressGetConsignorAddressList.getCity()+resultAddressGetConsignorAddressList.getDistrict()+resultAddressGetConsignorAddressList.getAddress();
					}
					goodsAddressId.append(loadingAddressList.get(0).getAddressId()).append(",");
					tv_loading_address_infor.setText(resultAddressGetConsignorAddressList.getContacts()
							+" "+resultAddressGetConsignorAddressList.getPhone()+" "
							+address);
					rl_loading_address_infor.setVisibility(View.VISIBLE);
					iv_loading_address_go.setImageResource(R.drawable.icon_right_arrow);
					// A space replaces the hint text, so the hint disappears while the detail row
					// is shown.
					tv_loading_address.setText(" ");
				} else {
					rl_loading_address_infor.setVisibility(View.GONE);
					iv_loading_address_go.setImageResource(R.drawable.icon_containershipment_more);
					// For example, three picked addresses show "3个".
					tv_loading_address.setText(size+"个");
					for (int i = 0; i < loadingAddressList.size(); i++) {
						// Ids 12 and 15 build "12,15,", which the step below trims to "12,15".
						goodsAddressId.append(loadingAddressList.get(i).getAddressId()).append(",");
					}
				}
				//去除掉最后的","
				requestData.setGoodsAddressId(goodsAddressId.substring(0,goodsAddressId.toString().length() - 1));
			}

		}
	}
	
	public void registerAddressReceiver() {
		mAddressBroadcastReceiver = new AddressBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		// The receiver accepts only this action string.
		mIntentFilter.addAction("cn.com.welnetro.merchant.address.AddressManageActivity");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 (TIRAMISU) an export flag is required, and RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps out.
			registerReceiver(mAddressBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mAddressBroadcastReceiver, mIntentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy and paired with the single registration in processExtra.
		unregisterReceiver(mAddressBroadcastReceiver);
	}
	
	
	CustomDialog tipsDialog;
	/** 提示对话框 */
	public void showTipsDialog() {
		tipsDialog = new CustomDialog(this);
		tipsDialog.setCancelable(false);
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setTitleUsable(true);
		tipsDialog.setCustomTitle("提示");
		tipsDialog.setCustomContent("返回则运单内容会清空<br/>是否要取消该运单?");
		//取消该运单
		tipsDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {
			
			@Override
			public boolean onClick() {
				finish();
				return true;
			}
		});
		//留在此页
		tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {
			
			@Override
			public boolean onClick() {
				return true;
			}
		});
		tipsDialog.show();
	}
	
	CustomDialog confirmDialog;
	/** 确认对话框 */
	public void showConfirmDialog() {
		confirmDialog = new CustomDialog(this);
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setTitleUsable(true);
		confirmDialog.setCustomTitle("提示");
		confirmDialog.setCustomContent("请确保所填的内容正确<br/>是否马上发布运单?");
		//马上发布
		confirmDialog.setPositiveButton("马上发布", new CustomDialog.CustomDialogInterface() {
			
			@Override
			public boolean onClick() {
				postOrderSaveOrderDetail(requestData);
				return true;
			}
		});
		//等一等
		confirmDialog.setNegativeButton("等一等", new CustomDialog.CustomDialogInterface() {
			
			@Override
			public boolean onClick() {
				return true;
			}
		});
		confirmDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		  if(keyCode==KeyEvent.KEYCODE_BACK){
			  if (!TextUtils.isEmpty(requestData.getImportExport())) {
					showTipsDialog();
				} else {
					finish();
				}
		  }

	    return false;
	}
}
