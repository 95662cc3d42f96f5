/*
 * Edits the import/export and customs clearance/transfer settings on a RequestSaveOrderDetail
 * passed in as an intent extra, and sends the same object back when saving. Each radio group
 * writes a code ("0" or "1") and the button's label into the request. Choosing transfer shows a
 * customs port row, which opens CustomsSelectActivity. The feedback node row opens
 * InforFeedbackActivity, but only after both choices are made. Results from both come back through
 * onActivityResult and fill in the request and the labels. The listeners use the request without a
 * null check, so they depend on the extra being present.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultAddressGetSystemPortList;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderFlowList;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 * 进出口
 */
public class ImportExportActivity extends BaseChildActivity {

	// 控件
	private RelativeLayout rl_infor_feedback, rl_customs;
	private TextView tv_infor_feedback, tv_save, tv_customs;
	private RadioGroup rg_ie, rg_ct;
	private RadioButton rb_import, rb_export, rb_clear, rb_turn;

	/**
	 * Request codes used to tell the two child-activity results apart in onActivityResult.
	 */
	private static final int REQ_CUSTOMS = 1;// 选择转关口岸
	private static final int REQ_INFORFEEDBACK = 2;// 选择信息反馈节点

	// 值
	private String mValueIe = "进口";
	private String mValueCt = "清关";
	private String mTxtCustoms;

	// boolean
	private boolean isMulti = true;
	/**
	 * True while transfer is selected; save then insists that a customs port was picked.
	 */
	private boolean addressFlag = false;

	private RequestSaveOrderDetail requestSaveOrderDetail;
	private ResultAddressGetSystemPortList resultAddressGetSystemPortList;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_import_export);
	}

	@Override
	protected void processExtra() {
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent()
				.getSerializableExtra(RequestSaveOrderDetail.class.getName());
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.container_shipping_import_and_export);

		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Views must be found before initData touches them. Listeners are attached only after
		// initData, so restoring the checked buttons does not fire them; otherwise the clearance
		// branch would wipe the restored customs values and both groups would blank the restored
		// node text.
		findViewById();

		initData();

		setOnClickListener();
	}

	private void findViewById() {
		rg_ie = (RadioGroup) findViewById(R.id.rg_ie);
		rg_ct = (RadioGroup) findViewById(R.id.rg_ct);
		rb_import = (RadioButton) findViewById(R.id.rb_import);
		rb_export = (RadioButton) findViewById(R.id.rb_export);
		rb_clear = (RadioButton) findViewById(R.id.rb_clear);
		rb_turn = (RadioButton) findViewById(R.id.rb_turn);
		rl_customs = (RelativeLayout) findViewById(R.id.rl_customs);
		tv_customs = (TextView) findViewById(R.id.tv_customs);
		rl_infor_feedback = (RelativeLayout) findViewById(R.id.rl_infor_feedback);
		tv_infor_feedback = (TextView) findViewById(R.id.tv_infor_feedback);
		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	private void initData() {
		if (requestSaveOrderDetail != null) {
			// Code "0" means import and "1" export; any other value, including null, leaves
			// neither button checked.
			if (TextUtils.equals("0", requestSaveOrderDetail.getImportExport())) {
				rb_import.setChecked(true);
			} else if (TextUtils.equals("1",
					requestSaveOrderDetail.getImportExport())) {
				rb_export.setChecked(true);
			}

			if (TextUtils
					.equals("0", requestSaveOrderDetail.getClearTransfer())) {
				rb_clear.setChecked(true);
				// The customs port row appears only for transfer (code "1") and is hidden for
				// clearance (code "0").
				rl_customs.setVisibility(View.GONE);
			} else if (TextUtils.equals("1",
					requestSaveOrderDetail.getClearTransfer())) {
				rb_turn.setChecked(true);
				rl_customs.setVisibility(View.VISIBLE);
			}
			tv_infor_feedback.setText(requestSaveOrderDetail.getFlowValue());
			tv_customs.setText(requestSaveOrderDetail.getCustomsValue());
		}
	}

	private void setOnClickListener() {

		// 进出口
		rg_ie.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The node list depends on both choices, so changing either one blanks the shown
				// node. Save checks this TextView rather than the request, so the user has to pick
				// the node again.
				tv_infor_feedback.setText(null);// 信息节点
				if (rb_import.getId() == checkedId) {
					mValueIe = rb_import.getText().toString();
					requestSaveOrderDetail.setImportExport("0");
				} else if (rb_export.getId() == checkedId) {
					mValueIe = rb_export.getText().toString();
					requestSaveOrderDetail.setImportExport("1");
				}
				requestSaveOrderDetail.setImportExportValue(mValueIe);
			}
		});

		// 清关/转关
		rg_ct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tv_infor_feedback.setText(null);// 信息节点
				if (rb_clear.getId() == checkedId) {
					mValueCt = rb_clear.getText().toString();
					requestSaveOrderDetail.setClearTransfer("0");

					rl_customs.setVisibility(View.GONE);

					// Going back to clearance drops any chosen port, both in the request and in
					// the local mTxtCustoms used by the save check.
					addressFlag = false;
					requestSaveOrderDetail.setCustoms("");
					requestSaveOrderDetail.setCustomsValue("");
					tv_customs.setText(mTxtCustoms = null);
				} else if (rb_turn.getId() == checkedId) {
					mValueCt = rb_turn.getText().toString();
					requestSaveOrderDetail.setClearTransfer("1");

					rl_customs.setVisibility(View.VISIBLE);

					addressFlag = true;
				}
				requestSaveOrderDetail.setClearTransferValue(mValueCt);
			}
		});

		// 信息反馈节点
		rl_infor_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both codes are needed because they are passed on as extras to filter the node
				// list. flowType 0 is sent explicitly because InforFeedbackActivity uses 1 when
				// the extra is missing.
				if (TextUtils.isEmpty(requestSaveOrderDetail.getImportExport())) {
					MethodUtil.showToast(ImportExportActivity.this, "请勾选进出口方式");
				} else if (TextUtils.isEmpty(requestSaveOrderDetail
						.getClearTransfer())) {
					MethodUtil.showToast(ImportExportActivity.this, "请勾选报关方式");
				} else {
					Intent intent = new Intent(ImportExportActivity.this,
							InforFeedbackActivity.class);
					intent.putExtra("importExport",
							requestSaveOrderDetail.getImportExport());
					intent.putExtra("clearTransfer",
							requestSaveOrderDetail.getClearTransfer());
					intent.putExtra("flowType", 0);
					startActivityForResult(intent, REQ_INFORFEEDBACK);
				}
			}
		});

		// 转关口岸
		rl_customs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImportExportActivity.this,
						CustomsSelectActivity.class);
				startActivityForResult(intent, REQ_CUSTOMS);
			}
		});

		// 保存
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failure is shown as a toast:
				// direction, then clearance mode, then node, then port (only in transfer mode).
				if (TextUtils.isEmpty(requestSaveOrderDetail.getImportExport())) {
					MethodUtil.showToast(ImportExportActivity.this, "请勾选进出口方式");
				} else if (TextUtils.isEmpty(requestSaveOrderDetail
						.getClearTransfer())) {
					MethodUtil.showToast(ImportExportActivity.this, "请勾选报关方式");
				} else if (TextUtils.isEmpty(tv_infor_feedback.getText()
						.toString())) {
					MethodUtil.showToast(ImportExportActivity.this, "请选择流程反馈节点");
				} else if (addressFlag && MethodUtil.isEmpty(mTxtCustoms)) {
					MethodUtil.showToast(ImportExportActivity.this, "请选择转关地址");
				} else {
					// The launching intent is reused, so the result carries its original extras
					// plus the updated request and the isMulti flag.
					Intent intent = getIntent();
					intent.putExtra(RequestSaveOrderDetail.class.getName(),
							requestSaveOrderDetail);
					intent.putExtra("isMulti", isMulti);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 选择转关口岸
		case REQ_CUSTOMS:
			if (RESULT_OK == resultCode && data != null) {
				resultAddressGetSystemPortList = (ResultAddressGetSystemPortList) data
						.getSerializableExtra(ResultAddressGetSystemPortList.class
								.getName());
				if (resultAddressGetSystemPortList != null) {
					// The display address joins province, city and port name with no separator;
					// for example "A", "B" and "C" become "ABC".
					String address = resultAddressGetSystemPortList
							.getPortProvince()
							+ resultAddressGetSystemPortList.getPortCity()
							+ resultAddressGetSystemPortList.getPortName();
					// The port id goes into the request as the customs code and the joined text as
					// its display value; mTxtCustoms is set too, which is what lets save pass in
					// transfer mode.
					requestSaveOrderDetail
							.setCustoms(resultAddressGetSystemPortList
									.getPortId());
					requestSaveOrderDetail.setCustomsValue(address);

					tv_customs.setText(mTxtCustoms = address);
				}
			}
			break;
		case REQ_INFORFEEDBACK:// 信息节点
			if (RESULT_OK == resultCode && data != null) {
				// The key is InforFeedbackActivity's class name, the same key that activity uses
				// when it saves. A null result, such as saving there before any flow loaded,
				// leaves the current node unchanged.
				ResultOrderGetOrderFlowList result = (ResultOrderGetOrderFlowList) data
						.getSerializableExtra(InforFeedbackActivity.class
								.getName());
				if (result != null) {
					String flowValue = result.getName();
					requestSaveOrderDetail.setFlowId(result.getFlowId());
					requestSaveOrderDetail.setFlowValue(flowValue);

					tv_infor_feedback.setText(flowValue);
				}
			}
			break;
		}
	}

	@Override
	protected String getActivityName() {
		return ImportExportActivity.class.getName();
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

}
