/*
 * Provides the received-evaluations page for the shared list fragment base. It supplies the
 * request URL, request parameters built with type 0, an always-empty local list, and an adapter in
 * received mode. init creates mList and passes that same instance to CommentManageAdapter, so
 * whatever is placed in mList is what the rows show. refreshData reloads by calling getData.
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

@SuppressWarnings({ "unused" })
public class CommentManageFragmentReceive extends BaseListFragmentInstance {

	// Type 0 selects the adapter branch that shows the evaluator's side with a single overall
	// rating.
	private static final int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		// The literal 0 here matches `type`, so the request and the adapter agree on received
		// evaluations.
		return RequestData.postOrderGetEvaluationList(0);
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/order/getEvaluationList.json";
	}

	@Override
	protected void init() {
		mList = new ArrayList<ResultOrderGetEvaluationList>();
		// The cast to ArrayList succeeds because mList was created as one on the previous line.
		mAdapter = new CommentManageAdapter((BaseActivity) getActivity(), (ArrayList<ResultOrderGetEvaluationList>) mList, type);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
		// A new empty list is returned for every tab, refresh and page, so nothing is shown from
		// local storage.
		return new ArrayList<ResultOrderGetEvaluationList>();
	}

	@Override
	public void refreshData() {
		// Refreshing goes through the same getData path used by the base class.
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return ResultOrderGetEvaluationList.class;
	}

}
