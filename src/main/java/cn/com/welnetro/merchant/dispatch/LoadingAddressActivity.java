/*
 * Shows one list row per address count sent by the caller, and sends any row tap on to
 * AddressManageActivity. processExtra reads the count into addressNumber, and getData then uses it
 * to size the list that initWidgets binds to LoadingAddressAdapter.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.address.AddressManageActivity;
import cn.com.welnetro.merchant.base.BaseChildActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 装货地址 页面
 */
public class LoadingAddressActivity extends BaseChildActivity {

	private LoadingAddressAdapter mAdapter;
	private ListView listView;
	private List list ;
	private int addressNumber;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_loading_address);
	}

	@Override
	protected void processExtra() {
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing; getData's loop then runs zero times and yields
		// an empty list.
		addressNumber = intent.getIntExtra("addressNumber", -1);
		
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText(R.string.loading_address);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listView);

		mAdapter = new LoadingAddressAdapter(LoadingAddressActivity.this, getData());
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is not passed on, so every row opens the same address
				// management screen.
				Intent intent = new Intent(LoadingAddressActivity.this, AddressManageActivity.class);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * Each entry is an empty string, so the rows differ only by position; for example,
	 * addressNumber 3 gives three entries.
	 */
	private List getData(){
		list = new ArrayList();
		for(int i=0;i<addressNumber;i++){
			list.add("");
		}
		return list;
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
		return LoadingAddressActivity.class.getName();
	}

}
