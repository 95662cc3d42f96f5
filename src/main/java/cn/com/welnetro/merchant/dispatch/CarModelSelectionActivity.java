/*
 * Lets the user pick one vehicle type from a list fetched from the server, optionally filtered by
 * a keyword typed into the search bar. The list is first loaded with an empty keyword, and each
 * search press sends a new request. Every response replaces the contents of the shared mList and
 * refreshes the adapter. Tapping a row returns that item to the caller as the activity result and
 * closes the screen.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.ResultVehicleGetVehicleTypeList;
import cn.com.welnetro.merchant.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class CarModelSelectionActivity extends BaseChildActivity {

	private EditText mEditSearch;

	private List<ResultVehicleGetVehicleTypeList> mList;
	private CarModelSelectionAdapter mAdapter;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_model_selection);
	}

	@Override
	protected void processExtra() {
		postVehicleGetVehicleTypeList("");
	}

	@Override
	protected void initWidgets() {
		mTxtTitle.setText("车型选择");
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mEditSearch = (EditText) findViewById(R.id.LayoutCommonSearchBar$edit_search);
		mEditSearch.setHint("车型");
		findViewById(R.id.LayoutCommonSearchBar$txt_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postVehicleGetVehicleTypeList(mEditSearch.getText().toString());
			}
		});

		// mList is created here and handed to the adapter as the same instance. The request
		// callback clears and refills this object rather than replacing it, so the adapter sees
		// new data after notifyDataSetChanged. The callback also relies on this line having run
		// before any response arrives.
		mAdapter = new CarModelSelectionAdapter(this, mList = new ArrayList<ResultVehicleGetVehicleTypeList>());
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes straight into mList, since no header views are added
				// to this ListView.
				ResultVehicleGetVehicleTypeList info = mList.get(position);
				// The launching intent is reused as the result, so the caller's own extras come
				// back along with the chosen item, which is stored under the model class name.
				Intent intent = getIntent();
				intent.putExtra(ResultVehicleGetVehicleTypeList.class.getName(), info);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void postVehicleGetVehicleTypeList(String keyWord) {
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {}

			@Override
			public void finish() {
				// finish() is the only place the loading dialog is hidden, and noResponse does
				// nothing extra, so the dialog shown after the request starts depends on this
				// call.
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultDatas result = JSONUtil.parseToJavaBean(responseJson, ResultDatas.class);
				// Clearing first makes each search replace the previous results instead of
				// appending to them, and an empty item list leaves the list view empty.
				mList.clear();
				mList.addAll(JSONUtil.listToList(result.getDatas().getItems(), ResultVehicleGetVehicleTypeList.class));
				mAdapter.notifyDataSetChanged();
			}
		}).requestDataByPostHttps(this, "/AppApi/vehicle/getVehicleTypeList.json", RequestData.postVehicleGetVehicleTypeList(keyWord));
		showLoadingDialog(true);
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
		return CarModelSelectionActivity.class.getName();
	}

}
