package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

public class CommonInputActivity extends BaseChildActivity {

	private String title;// 标题
	private String txtCommon;// 普通文案-如预计货重
	private String hintCommon;// 输入框提示语
	private TextView tv_common, tv_save;
	private EditText et_common;

	private int type;
	private RequestSaveOrderDetail requestSaveOrderDetail;
	private String remark;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_common_input);
	}

	@Override
	protected void processExtra() {
		title = getIntent().getStringExtra("title");
		txtCommon = getIntent().getStringExtra("txtCommon");
		hintCommon = getIntent().getStringExtra("hintCommon");
		// With no type extra this is -1, so no branch matches in initData or on save, and the
		// object is returned unchanged once the text is non-empty.
		type = getIntent().getIntExtra("type", -1);
		// For types 0–3 this object must be present, because initData reads from it right away.
		requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(title);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		tv_common = (TextView) findViewById(R.id.tv_common);
		et_common = (EditText) findViewById(R.id.et_common);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_common.setText(txtCommon);
		et_common.setHint(hintCommon);
		initData();
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String commonText = et_common.getText().toString();
				// Whitespace-only text is rejected, but the untrimmed text is what gets validated
				// and stored.
				if (TextUtils.isEmpty(commonText.trim())) {
					MethodUtil.showToast(CommonInputActivity.this, "请输入" + title);
				} else {
					if (type == 0) {
						if (commonText.startsWith(".")) {
							MethodUtil.showToast(CommonInputActivity.this, "请输入正确的货重");
							return;
						}
						// Any leading zero fails here, for example "05". A plain "0" is also
						// rejected here, before the <= 0 test is reached.
						if (commonText.startsWith("0")) {
							MethodUtil.showToast(CommonInputActivity.this, "货重不能以0开头");
							return;
						}
						if (Double.valueOf(commonText) <= 0) {
							MethodUtil.showToast(CommonInputActivity.this, "货重不能小于0");
							return;
						}
						// With the two-character filter and number-only input, 99 is already the
						// largest value that can be typed.
						if (Double.valueOf(commonText) > 99) {
							MethodUtil.showToast(CommonInputActivity.this, "货重不能大于99");
							return;
						}
						// Weight is stored as an int parsed from the raw text.
						requestSaveOrderDetail.setWeight(Integer.parseInt(commonText));
					} else if (type == 1) {
						// The limit counts Java chars, and each Chinese character counts as one.
						if (commonText.length() > 140) {
							MethodUtil.showToast(CommonInputActivity.this, "备注不能超过140个汉字");
							return;
						}
						requestSaveOrderDetail.setRemark(commonText);
					} else if (type == 2) {
						if (CommonUtil.isSpecialString(commonText)) {
							MethodUtil.showToast(CommonInputActivity.this, "货物名称不能包含特殊字符");
							return;
						} else if (commonText.length() > 21) {
							MethodUtil.showToast(CommonInputActivity.this, "货物名称不能超过20个汉字");
							return;
						}
						requestSaveOrderDetail.setName(commonText);
					} else if (type == 3) {
						// 先拦截以"."开头的输入，避免单独的"."无法解析
						if (commonText.startsWith(".")) {
							MethodUtil.showToast(CommonInputActivity.this, "车长不能以.开头");
							return;
						}
						// This rejects "0", "0.0" and similar values. Negative values cannot be
						// typed because the signed flag is not set.
						if (Double.valueOf(commonText) == 0) {
							MethodUtil.showToast(CommonInputActivity.this, "车长必须大于0");
							return;
						}
						// The four-character filter still allows values such as "100", which this
						// check rejects. A value such as "99.9" passes.
						if (Double.valueOf(commonText) > 99.9) {
							MethodUtil.showToast(CommonInputActivity.this, "车长不能大于99.9米");
							return;
						}
						
						// When CommonUtil.checkDemical returns true, the input is rejected with
						// the one-decimal-place message.
						if(CommonUtil.checkDemical(commonText)){
							MethodUtil.showToast(CommonInputActivity.this, "车长只能保留一位小数");
							return;
						}
						requestSaveOrderDetail.setVehicleLength(Double.valueOf(commonText));
					}
					// The launching intent is reused as the result, so the caller gets back its
					// original extras plus the updated object.
					Intent intent = getIntent();
					intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	private void initData(){
		if (type == 0) {
			int inputType = InputType.TYPE_CLASS_NUMBER;
			et_common.setInputType(inputType);
			et_common.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
			// A weight of 0 is treated as unset and shows an empty field rather than "0".
			if (requestSaveOrderDetail.getWeight() == 0) {
				et_common.setText("");
			} else {
				et_common.setText(requestSaveOrderDetail.getWeight()+"");
				et_common.setSelection(et_common.getText().length());
			}

		} else if (type == 1) {
			// Remark has no input filter, so its 140-char limit is enforced only on save.
			et_common.setText(requestSaveOrderDetail.getRemark());
		} else if (type == 2) {
			et_common.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			et_common.setText(requestSaveOrderDetail.getName());
			et_common.setSelection(et_common.getText().length());
		} else if (type == 3) {
			int inputType = InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL; 
			et_common.setInputType(inputType);
			et_common.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			if (requestSaveOrderDetail.getVehicleLength() == 0) {
				et_common.setText("");
			} else {
				// Appending a double to "" gives text such as "12.0" for 12, which still fits the
				// four-character filter.
				et_common.setText(requestSaveOrderDetail.getVehicleLength()+"");
				et_common.setSelection(et_common.getText().length());
			}
		}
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
	protected String getActivityName() {
		return CommonInputActivity.class.getName();
	}

}
