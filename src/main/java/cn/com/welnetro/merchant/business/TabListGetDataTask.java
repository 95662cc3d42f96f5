/*
 * Runs one unsigned POST request in the background and hands the parsed JSON reply to a
 * TabListCallbackDao. It follows the same steps as TabListGetDataHttpsTask, but sends the caller's
 * parameters directly as form fields plus accountType "2", with 10-second timeouts, no SSL setup
 * and no signature headers. onPostExecute and onCancelled share the same result-code check,
 * unregistering and finish calls.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseActivityInterface;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 
 * 列表数据请求 Task
 * 
 * 
 */
public class TabListGetDataTask extends BaseAsyncTask {

	/**
	 * Caller's own list: getData appends accountType to it in place before sending it.
	 */
	private final List<NameValuePair> mParams;

	/**
	 * Handed back unchanged to callback and finish.
	 */
	private boolean mOnRefresh;

	/**
	 * May be null; every use below checks it first.
	 */
	private final TabListCallbackDao mCallbackDao;

	public boolean isOnRefresh() {
		return mOnRefresh;
	}

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            请求接口地址，如：/user/modify.do
	 * @param params
	 *            请求参数
	 * @param context
	 *            Task所在页面
	 * @param isOnRefresh
	 *            是否为刷新模式
	 * @param uicallback
	 *            回调接口
	 */
	public TabListGetDataTask(String url, List<NameValuePair> params,
			BaseActivity context, boolean isOnRefresh,
			TabListCallbackDao uicallback) {
		mCallbackDao = uicallback;
		mParams = params;
		// mRequestUrl, mContext and mDone are not declared here and come from BaseAsyncTask; the
		// path is appended to the server base from UrlConstants.
		mRequestUrl = UrlConstants.getServerAPP(context) + url;
		this.mContext = context;
		this.mOnRefresh = isOnRefresh;
		
		this.mContext = context;
		// Registration is paired with remove in onPostExecute and onCancelled.
		if(context instanceof BaseActivityInterface){
			((BaseActivityInterface) context).add(this);
		}
	}

	/**
	 * 请求数据
	 * 
	 * @return JSONObject 数据响应
	 */
	public JSONObject getData() {

		/*
		 * 是否被取消，是的话就返回空
		 */
		if (isCancelled()) {
			return null;
		}

		/*
		 * 检测请求参数与请求地址是否合法合理
		 */
		if (null == mParams || null == mRequestUrl
				|| "".equals(mRequestUrl)) {
			LogMgr.showLog("列表数据请求无效，请检查参数与地址");
			// A null parameter list or a null or empty URL ends the request with null, which the
			// callback then receives.
			return null;
		} else {
			LogMgr.showLog(mContext, "列表数据请求地址 --> " + mRequestUrl.toString());
		}

		HttpPost post;
		DefaultHttpClient client = null;
		HttpResponse resp = null;
		// 10-second connect and read timeouts.
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		int connCount = 0; // 当前连接次数
		StringBuffer result = null;
		BufferedReader br = null;
		/*
		 * 是否被取消，是的话就返回空
		 */
		if (isCancelled()) {
			return null;
		} else {
			while (true) {
				// The loop makes at most one attempt, since connCount reaches 1 after the first
				// pass.
				if (mDone || connCount >= 1) {
					break;
				}
				connCount++;
				try {

					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);

					client = new DefaultHttpClient(httpParameters);
					post = new HttpPost(mRequestUrl);
					// The value here is "2", where the signed task sends "1"; each parameter is
					// posted as its own url-encoded form field, with no JSON wrapping.
					mParams.add(new BasicNameValuePair("accountType",
							"2"));
					post.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));

					// Every parameter is logged as sent.
					LogMgr.showLog(mContext, "列表数据请求参数 --> " + mParams.toString());

					resp = client.execute(post);

					if (isCancelled()) {
						// Cancellation after the response jumps to the catch with mDone false, so
						// getData returns null.
						throw new Exception();
					} else {
						HttpEntity entity = resp.getEntity();
						br = new BufferedReader(new InputStreamReader(
								entity.getContent(), "UTF-8"));

						result = new StringBuffer();

						String line = br.readLine();

						while (null != line) {
							result.append(line);
							line = br.readLine();
						}
						if (null != br) 
						{
							br.close();
							br = null;
						}
						// Set only after the whole body is read; it ends the loop and allows
						// parsing below.
						mDone = true;
					}

				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					try {
						if (null != br) {
							br.close();
							br = null;
						}
						if (null != client) {
							// Each attempt builds a new client, so it is shut down here on success
							// and on failure alike.
							client.getConnectionManager().shutdown();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			if (mDone && !"".equals(result) && null != result) {
				try {
					LogMgr.showLog(mContext, "列表数据响应结果 --> "
							+ result.toString());
					// A body that is not a valid JSON object throws, is caught, and getData
					// returns null.
					return new JSONObject(result.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return getData();
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (null != mCallbackDao) {
				if(result != null){
					ResultBase resultBase = JSONUtil.parseToJavaBean(
							result, ResultBase.class);
					
					// Result -203, -301 or -500 shows the logout dialog instead of calling the
					// callback; finish still runs below.
					switch(resultBase.getResult()){
					case -203:
					case -301:
					case -500:
						DialogLibrary.showLogoutDialog(mContext, "提示", "你的账号在别处登录,如果不是本人操作,请修改登录密码<br/>", "确定");
						break;
					default:
						mCallbackDao.callback(result, mOnRefresh);
					}
				}
				else{
					// A null result from a failed request still reaches the callback.
					mCallbackDao.callback(result, mOnRefresh);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if the callback throws, so the task is always unregistered and finish
			// always called.
			LogMgr.showLog(mContext, "Task Finished --> " + mRequestUrl);
			if(this.mContext instanceof BaseActivityInterface){
				((BaseActivityInterface) this.mContext).remove(this);
			}
			if (null != mCallbackDao) {
				mCallbackDao.finish(mOnRefresh);
			}
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips callback and only calls finish.
		LogMgr.showLog(mContext, "Task Canceled --> " + mRequestUrl);
		if(this.mContext instanceof BaseActivityInterface){
			((BaseActivityInterface) this.mContext).remove(this);
		}
		if (null != mCallbackDao) {
			mCallbackDao.finish(mOnRefresh);
		}
	}

}
