/*
 * Supplies a paged list of evaluations by overriding the base list fragment's hooks: request
 * parameters built from the fixed type, the evaluation-list path, the item class for parsed rows,
 * and an adapter bound to the fragment's own list. Local data is always an empty list, item clicks
 * do nothing, and refreshData simply reruns getData.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultOrderGetEvaluationList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 评价列表
 */
public class CommentManageFragmentSend extends BaseListFragmentInstance {

	// 评价列表请求类型
	private static final int type = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected List<NameValuePair> getParams() {
		return RequestData.postOrderGetEvaluationList(type);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/order/getEvaluationList.json";
	}

	@Override
	protected void init() {
		mList = new ArrayList<ResultOrderGetEvaluationList>();
		// The adapter receives the same list object that is assigned to mList, so rows added to
		// mList are the rows the adapter shows. The same fixed type also goes to the adapter.
		mAdapter = new CommentManageAdapter((BaseActivity) this.getActivity(),
				(ArrayList<ResultOrderGetEvaluationList>) mList, type);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		return new ArrayList<ResultOrderGetEvaluationList>();
	}

	@Override
	public void refreshData() {
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultOrderGetEvaluationList.class;
	}

}
