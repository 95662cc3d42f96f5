package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.base.BaseListFragment;
import cn.com.welnetro.merchant.base.CommonPageAdapter;
import cn.com.welnetro.merchant.model.ResultGetUserCouponsList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseChildActivity implements BaseListFragment.FragmentHelper, CouponFragment.SearchCouponHelper, CouponAdapter.CouponCheckedListener {

	private String mOtherJSON;
	private CommonPageAdapter mPageAdapter;
	private double price;
	private String couponId;
	private List<ResultGetUserCouponsList> couponList = new ArrayList<ResultGetUserCouponsList>();

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	protected void processExtra() {
		price = getIntent().getDoubleExtra("price", 0);
		couponId = getIntent().getStringExtra("couponId");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.coupon);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		// If the price is NaN or infinite, put throws and mOtherJSON stays null. A null couponId
		// is left out of the JSON, so the fragment's optString reads it as "".
		JSONObject json = new JSONObject();
		try {
			json.put("price", price);
			json.put("couponId", couponId);
			mOtherJSON = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// The single title and the single fragment class name form one tab, and the same JSON
		// string is passed to the page adapter.
		mPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), new String[] { getString(R.string.order_manage_tab_completed) }, new String[] { CouponFragment.class.getName() }, mOtherJSON);
		viewPager.setAdapter(mPageAdapter);

		mTxtRight1.setText("确定");
		mTxtRight1.setVisibility(View.VISIBLE);
		mTxtRight1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both branches return RESULT_OK. An empty selection means the user cleared their
				// choice, so the caller must treat a missing coupon extra as "no coupon".
				if(couponList!=null && !couponList.isEmpty()){
					Intent intent = getIntent();
					intent.putExtra(ResultGetUserCouponsList.class.getName(), (Serializable) couponList.get(0));
					setResult(Activity.RESULT_OK, intent);
				}else{
					Intent intent = getIntent();
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	@Override
	public String getOtherJSON() {
		return mOtherJSON;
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
		return CouponActivity.class.getName();
	}

	@Override
	public void startLoading(int loadingCount) {
		// The dialog is shown only when loadingCount is 1. Other counts leave whatever dialog is
		// already showing.
		if (1 == loadingCount) {
			showLoadingDialog(true);
		}
	}

	@Override
	public void stopLoading() {
		hideLoadingDialog();
	}

	@Override
	public void dismissKeyboard() {
		hideKeyboard();
	}

	@Override
	public void doChecked(List<ResultGetUserCouponsList> list) {
		// The adapter passes its own reusable list, so this keeps a live reference that changes
		// with each later selection, not a copy.
		couponList = list;
	}

}
