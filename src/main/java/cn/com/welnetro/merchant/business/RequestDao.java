/*
 * Starts HTTP request tasks that all report to the single callback given at construction. Each
 * method builds one kind of task, starts it with execute and returns it so the caller can keep or
 * cancel it. Each task also registers itself with the activity in the RequestTask constructor.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RequestDao {
	/**
	 * One callback receives the results of every request this object starts, in whatever order
	 * they finish.
	 */
	private final RequestCallbackDao mCallbackDao;

	public RequestDao(RequestCallbackDao callbackDao) {
		mCallbackDao = callbackDao;
	}

	public RequestByGetTask requestDataByGet(BaseActivity baseActivity, String getUrl) {
		RequestByGetTask task = new RequestByGetTask(baseActivity, getUrl, mCallbackDao);
		// execute takes no arguments because each task reads its inputs from fields set in its
		// constructor.
		task.execute();
		return task;
	}

	public RequestByPostTask requestDataByPost(BaseActivity baseActivity, String postUrl, List<NameValuePair> requestParameter) {
		RequestByPostTask task = new RequestByPostTask(baseActivity, postUrl, requestParameter, mCallbackDao);
		task.execute();
		return task;
	}

	public RequestByPutTask requestDataByPut(BaseActivity baseActivity, String postUrl, JSONObject requestJson) {
		// postUrl here is only a path, because RequestByPutTask prepends the base address itself.
		RequestByPutTask task = new RequestByPutTask(baseActivity, postUrl, requestJson, mCallbackDao);
		task.execute();
		return task;
	}

	public RequestByDeleteTask requestDataByDelete(BaseActivity baseActivity, String deleteUrl) {
		RequestByDeleteTask task = new RequestByDeleteTask(baseActivity, deleteUrl, mCallbackDao);
		task.execute();
		return task;
	}

	public RequestFileUploadTask requestFileUpload(BaseActivity baseActivity, String url, String path, List<NameValuePair> requestParameter) {
		// url here must be a full address, because RequestFileUploadTask uses it unchanged.
		RequestFileUploadTask task = new RequestFileUploadTask(baseActivity, url, path, requestParameter, mCallbackDao);
		task.execute();
		return task;
	}

	public RequestByPostHpptsTask requestDataByPostHttps(BaseActivity baseActivity, String postUrl, List<NameValuePair> requestParameter) {
		RequestByPostHpptsTask task = new RequestByPostHpptsTask(baseActivity, postUrl, requestParameter, mCallbackDao);
		task.execute();
		return task;
	}

}
