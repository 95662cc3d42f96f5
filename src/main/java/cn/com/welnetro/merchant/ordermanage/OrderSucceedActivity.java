/*
 * Shows the trade-succeeded screen for one order, received as a serializable extra. On start it
 * closes the search activity through AppManager. Back posts the integer 4 on EventBus under the
 * tag "orderManageStatus". The other two buttons open the detail or comment screen with
 * orderStatus 4, and each of the three finishes this screen.
 */
package cn.com.welnetro.merchant.ordermanage;

import android.content.Intent;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.ResultOrderGetOrderList;
import cn.com.welnetro.merchant.utils.AppManager;

import org.simple.eventbus.EventBus;

/**
 * "交易成功"页面
 * 
 */
public class OrderSucceedActivity extends BaseChildActivity {

	/**
	 * The launching screen must put the order under this class's name, because both button
	 * handlers dereference it.
	 */
	private ResultOrderGetOrderList resultOrderGetOrderList;
	
	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_order_succeed);
	}

	@Override
	protected void processExtra() {
		// OrderManagerSearchActivity added itself to AppManager in its processExtra, which lets it
		// be finished by class from here.
		AppManager.getAppManager().finishActivity(OrderManagerSearchActivity.class);
		resultOrderGetOrderList = (ResultOrderGetOrderList )getIntent().getSerializableExtra(OrderSucceedActivity.class.getName());
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.order_manage_succeed);
		
		mImgLeft.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View paramView) {
				// The event is posted before finish, so it is sent while this screen is still
				// open.
				EventBus.getDefault().post(Integer.valueOf(4), "orderManageStatus");
				finish();
			}
			
		});
		findViewById(R.id.tv_check_order).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(OrderSucceedActivity.this, OrderDetailActivity.class);
				// The detail screen gets only the order id, while the comment screen below gets
				// the whole order object.
				intent.putExtra("orderId", resultOrderGetOrderList.getOrderId());
				intent.putExtra("orderStatus", 4);
				startActivity(intent);
				// Finishing right after startActivity takes this screen off the back stack, so
				// going back skips it.
				finish();
				
				
			}
		});
		
		findViewById(R.id.tv_go_comment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderSucceedActivity.this, OrderCommentActivity.class);
				// The order is stored under OrderCommentActivity's class name.
				intent.putExtra(OrderCommentActivity.class.getName(), resultOrderGetOrderList);
				intent.putExtra("orderStatus", 4);
				startActivity(intent);
				finish();
				
				
			}
		});
	}

	@Override
	protected void doWhenSwitchLeft() {
		// do nothing

	}

	@Override
	protected void doWhenSwitchMiddle() {
		// do nothing

	}

	@Override
	protected void doWhenSwitchRight() {
		// do nothing
	}

	@Override
	protected String getActivityName() {
		return OrderSucceedActivity.class.getName();
	}

}
