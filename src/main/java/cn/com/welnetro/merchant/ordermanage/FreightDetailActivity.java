/*
 * Shows an order's extra fee entries as tags in a TagFlowLayout, one TextView per string from the
 * exceptionPayArray extra. When that extra is absent, a tip text is shown instead and the flow
 * layout is hidden.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.flowlayout.FlowLayout;
import cn.com.welnetro.merchant.flowlayout.TagAdapter;
import cn.com.welnetro.merchant.flowlayout.TagFlowLayout;

/**
 * 运费明细
 *
 */
public class FreightDetailActivity extends BaseChildActivityWithoutTitleBar {
	private TagFlowLayout mFlowLayout;
	private TagAdapter<String> mAdapter ;
	private String[] mVals; //扩展费用信息
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_freight_detail);		
	}

	@Override
	protected void processExtra() {
		// The value is null when the extra was not passed; that null is what initWidgets tests.
		mVals=getIntent().getStringArrayExtra("exceptionPayArray");
	}

	@Override
	protected void initWidgets() {
		final LayoutInflater mInflater= LayoutInflater.from(this);
		mFlowLayout= (TagFlowLayout) findViewById(R.id.layout_flowlayout);
		// Only null shows the tip; an empty array is not null, so it shows a visible flow layout
		// with no tags.
		if(mVals==null){
			findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
			mFlowLayout.setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_tips).setVisibility(View.GONE);
			mFlowLayout.setVisibility(View.VISIBLE);
			mFlowLayout.setAdapter(mAdapter = new TagAdapter<String>(mVals)
            {

                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    // With attachToRoot false, inflate returns the layout's own root, so the cast
                    // holds as long as that root is a TextView, and the flow layout's params are
                    // applied.
                    TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_tv,
                            FreightDetailActivity.this.mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }

			});
		}
		
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			//关闭
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected String getActivityName() {
		return FreightDetailActivity.class.getName();
	}

}
