/*
 * Shows a four-page image guide in an ImageIndicatorView with its indicator and buttons hidden.
 * Tapping the last page opens LoginActivity and closes the guide.
 */
package cn.com.welnetro.merchant.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivityWithoutTitleBar;
import cn.com.welnetro.merchant.view.ImageIndicatorView;

@TargetApi(11)
public class GuideActivity extends
		BaseChildActivityWithoutTitleBar {

	/**
	 * Pages appear in this order. Only a tap on the last index, imgIds.length - 1 (3 here), leaves
	 * the guide.
	 */
	final Integer[] imgIds = { R.drawable.guide_01, R.drawable.guide_02,
			R.drawable.guide_03, R.drawable.guide_04 };
	private ImageIndicatorView imageIndicatorView;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		initView();
	}

	private void initView() {
		imageIndicatorView = (ImageIndicatorView) findViewById(R.id.guide_indicate_view);
		imageIndicatorView.setupLayoutByDrawable(imgIds);
		imageIndicatorView.hideIndicater();
		imageIndicatorView.hideIndicateButton();
		imageIndicatorView.show();
		
		// Taps on pages 0 to 2 do nothing, so the user must page to the end to continue.
		imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
            @Override
            public void OnItemClick(View paramView, final int position) {
                //跳转到登录界面
            	if(position == imgIds.length-1){
            		Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                	startActivity(intent);
                	finish();
                	// Called right after startActivity and finish so that the switch to the login
                	// screen uses the in-from-right and out-to-left animations.
                	overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            	}
            }
        });
	}
	
	@Override
	protected String getActivityName() {
		return this.getClass().getName();
	}

}
