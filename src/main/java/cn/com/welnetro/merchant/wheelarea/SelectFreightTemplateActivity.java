/*
 * Shows a single wheel of freight template names taken from the "templateList" Intent extra, and
 * returns the chosen template's id and name. Setup runs through hooks overridden from the base
 * class. setUpData, called from initWidgets, fills the wheel only if processExtra has already
 * built templateArray. A touch outside the popup, or the cancel button, closes the picker without
 * a result.
 */
package cn.com.welnetro.merchant.wheelarea;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.dispatch.ResultFreightTemplate;

import java.util.List;

public class SelectFreightTemplateActivity extends BaseChildActivityWithoutTitleBar implements View.OnClickListener {

	private TextView tv_cancel, tv_complete;
	private LinearLayout layout;

	private WheelView_addr mViewTemplate;

	private List<ResultFreightTemplate> templateList;
	private String[] templateArray;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_select_freight_template);
	}

	@Override
	protected void processExtra() {
		// A missing or empty list leaves templateArray null, so the wheel gets no adapter.
		templateList = (List<ResultFreightTemplate>) getIntent().getSerializableExtra("templateList");
		if(templateList == null || templateList.isEmpty()){
			return;
		}
		
		int size = templateList.size();
		templateArray = new String[size];
		// Names keep the list order, so wheel index i maps back to templateList entry i when the
		// user completes.
		for(int i = 0 ; i < size; i ++){
			templateArray[i] = templateList.get(i).getTemplateName();
		}
		
	}

	@Override
	protected void initWidgets() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		layout = (LinearLayout) findViewById(R.id.pop_layout);

		mViewTemplate = (WheelView_addr) findViewById(R.id.id_template);

		// consume clicks on the popup so they don't reach onTouchEvent and close it
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		setUpListener();
		setUpData();
	}

	private void setUpData() {
		if(templateArray != null){
			// Seven rows are visible at once.
			mViewTemplate.setViewAdapter(new ArrayWheelAdapter_addr<String>(this, templateArray));
			mViewTemplate.setVisibleItems(7);
		}
		
	}

	public void setUpListener() {
		tv_cancel.setOnClickListener(this);
		tv_complete.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
		
			// The wheel index chooses the template. When there are no templates, complete does
			// nothing and the picker stays open.
			int pCurrent = mViewTemplate.getCurrentItem();
			if(templateList == null || templateList.isEmpty()){
				
			}else{
				String templateId = templateList.get(pCurrent).getTemplateId();
				String templateName = templateList.get(pCurrent).getTemplateName();
				Intent intent = getIntent();
				intent.putExtra("templateId", templateId);
				intent.putExtra("templateName", templateName);
				this.setResult(Activity.RESULT_OK, intent);// 设置结果
				this.finish();
			}
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	
	@Override
	protected String getActivityName() {
		return SelectFreightTemplateActivity.class.getName();
	}

}
