/*
 * Second-level container type picker. It shows the sub-types passed in by CabinetTypeActivity in
 * three rows. Tapping a row returns the parent type and the chosen sub-type, joined by a space, as
 * the "type" extra.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;

/**
 * 柜型二级选择界面
 */
public class CabinetSubTypeActivity extends BaseChildActivity implements OnClickListener{
	private TextView tv_head_type;
	private TextView tv_mid_type;
	private TextView tv_bottom_type;
	
	/**
	 * Filled from the "subTypes" extra; only the first three entries are ever displayed.
	 */
	private String[] subTypes;
	private String type;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_cabinet_sub_type);
	}

	@Override
	protected void processExtra() {
		subTypes = getIntent().getStringArrayExtra("subTypes");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("柜型选择");
		//设置返回按钮
		mImgLeft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById();
		
		setOnLongClickListener();
		
	}

	private void findViewById() {
		tv_head_type = (TextView) findViewById(R.id.tv_head_type);
		tv_mid_type = (TextView) findViewById(R.id.tv_mid_type);
		tv_bottom_type = (TextView) findViewById(R.id.tv_bottom_type);
		
		// The rows are filled from indices 0, 1 and 2 whenever the array is non-empty; entries
		// past the third are ignored.
		if (subTypes != null && subTypes.length>0) {
			tv_head_type.setText(subTypes[0]);
			tv_mid_type.setText(subTypes[1]);
			tv_bottom_type.setText(subTypes[2]);
		}
	}
	/**
	 * Registers this activity as the click handler for all three rows, which onClick tells apart
	 * by view id.
	 */
	private void setOnLongClickListener(){
		tv_head_type.setOnClickListener(this);
		tv_mid_type.setOnClickListener(this);
		tv_bottom_type.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		//结束并返回结果在onActivityResult
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.tv_head_type:
			intent.putExtra("type", new StringBuilder().append(type).append(" ").append(tv_head_type.getText().toString()).toString());
			setResult(RESULT_OK, intent);
			break;
		case R.id.tv_mid_type:
			intent.putExtra("type", new StringBuilder().append(type).append(" ").append(tv_mid_type.getText().toString()).toString());
			setResult(RESULT_OK, intent);
			break;
		case R.id.tv_bottom_type:
			intent.putExtra("type", new StringBuilder().append(type).append(" ").append(tv_bottom_type.getText().toString()).toString());
			setResult(RESULT_OK, intent);
			break;
		default:
			break;
		}
		// Every click finishes the page; an unmatched id sets no result, so the caller sees the
		// default cancelled result.
		finish();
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
		return CabinetSubTypeActivity.class.getName();
	}



}
