/*
 * Keeps one TabListCallbackDao and uses it to build and start list request tasks, returning each
 * started task so the caller can cancel it. requestData uses the plain form-encoded task and
 * requestHttpsData the signed JSON task.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class TabListRequestDao {

	private final TabListCallbackDao mCallbackDao;

	public TabListRequestDao(TabListCallbackDao callbackDao) {
		this.mCallbackDao = callbackDao;
	}

	/**
	 * 请求数据
	 * 
	 * @param url
	 *            请求接口
	 * @param params
	 *            请求参数
	 * @param context
	 *            请求页面
	 * @param isOnRefresh
	 *            是否为刷新模式
	 * @return TabListGetDataTask
	 */

	public TabListGetDataTask requestData(String url,
			List<NameValuePair> params, BaseActivity context,
			boolean isOnRefresh) {
		// The task registers itself with the activity in its constructor, so it is tracked before
		// execute starts it.
		TabListGetDataTask task = new TabListGetDataTask(url, params, context,
				isOnRefresh, mCallbackDao);
		task.execute();
		return task;
	}
	
	public TabListGetDataHttpsTask requestHttpsData(String url,
			List<NameValuePair> params, BaseActivity context,
			boolean isOnRefresh) {
		TabListGetDataHttpsTask task = new TabListGetDataHttpsTask(url, params, context,
				isOnRefresh, mCallbackDao);
		task.execute();
		return task;
	}

}
