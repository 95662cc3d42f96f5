/*
 * Runs one signed POST request in the background and hands the parsed JSON reply to a
 * TabListCallbackDao. The constructor joins the server base from UrlConstants with the given path
 * and registers the task with its activity. doInBackground calls getData, which adds fixed client
 * fields to the caller's parameters, sends them all as one JSON form field with timestamp and
 * signature headers from SSLUtil, and parses the body. onPostExecute either shows a logout dialog
 * for some result codes or passes the result on, and both it and onCancelled unregister the task
 * and call finish with the refresh flag.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseActivityInterface;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.SSLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
public class TabListGetDataHttpsTask extends BaseAsyncTask {

	/**
	 * Caller's own list: getData appends the client and login fields to it in place before turning
	 * it into JSON, so those fields stay in the list after the call.
	 */
	private final List<NameValuePair> mParams;

	/**
	 * Form body actually sent, holding the single field "params" whose value is the JSON of
	 * mParams.
	 */
	private List<NameValuePair> request = null;

	/**
	 * Handed back unchanged to callback and finish, so the receiver can tell a refresh load from
	 * another load.
	 */
	private boolean mOnRefresh;

	/**
	 * May be null; every use below checks it first.
	 */
	private final TabListCallbackDao mCallbackDao;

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
	public TabListGetDataHttpsTask(String url, List<NameValuePair> params,
			BaseActivity context, boolean isOnRefresh,
			TabListCallbackDao uicallback) {
		mCallbackDao = uicallback;
		mParams = params;
		// mRequestUrl, mContext and mDone are not declared here and come from BaseAsyncTask; a
		// path such as "/user/modify.do" is appended to the server base.
		mRequestUrl = UrlConstants.getServerAPP(context) + url;
		this.mContext = context;
		this.mOnRefresh = isOnRefresh;

		this.mContext = context;
		// Registration is paired with remove in onPostExecute and onCancelled, so the activity
		// holds the task only while it runs.
		if (context instanceof BaseActivityInterface) {
			((BaseActivityInterface) context).add(this);
		}
	}

	public boolean isOnRefresh() {
		return mOnRefresh;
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
			// A null parameter list or a null or empty URL ends the request with null, which
			// onPostExecute then passes to the callback.
			LogMgr.showLog("列表数据请求无效，请检查参数与地址");
			return null;
		} else {
			LogMgr.showLog(mContext, "列表数据请求地址 --> " + mRequestUrl.toString());
		}

		HttpPost post;
		DefaultHttpClient client = null;
		HttpResponse resp = null;
		// 30-second connect and read timeouts, three times those of TabListGetDataTask.
		int timeoutConnection = 30000;
		int timeoutSocket = 30000;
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
				// pass; if mDone is already true no request is sent and getData returns null.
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

					// Every URL except those with one particular plain-HTTP prefix gets SSLUtil's
					// setup on the client before the request.
					if(!mRequestUrl.startsWith("http://api.merchant-service.example")){
						SSLUtil.initSSL(mContext,client);
					}
					post = new HttpPost(mRequestUrl);
					
					mParams.add(new BasicNameValuePair("appId",
							"lucky_come_1.0"));
					mParams.add(new BasicNameValuePair("accountType",
							"1"));
					mParams.add(new BasicNameValuePair("clientType",
							"android"));
					
					// Paths containing "/authen/" also carry the stored account, userId and token;
					// if reading them throws, the catch below ends the attempt and getData returns
					// null.
					if(mRequestUrl.contains("/authen/")){
						UserInfo  userInfo=LoginUtil.getLoginUserInfo(mContext);
						mParams.add(new BasicNameValuePair("account",
								userInfo.getAccount()));
						mParams.add(new BasicNameValuePair("userId",
								userInfo.getUserId()));
						mParams.add(new BasicNameValuePair("token",
								userInfo.getToken()));
					}
					
					// The full parameter set becomes one JSON string, so the server receives a
					// single form field, params=<url-encoded JSON>.
					String json=SSLUtil.getJsonString(mParams);
					request = new ArrayList<NameValuePair>();
					request.add(new BasicNameValuePair("params",json));
					
					post.setEntity(new UrlEncodedFormEntity(request, "UTF-8"));

					/*
					 * 设置签名请求头
					 */
					long timestamp=System.currentTimeMillis();
					// Both signatures are built from the exact timestamp and JSON sent, so json
					// must not change after this point.
					post.addHeader("timestamp",timestamp+"");
					post.addHeader("verifySign", SSLUtil.getVerifySign(timestamp+""));
					post.addHeader("verifyDataSign", SSLUtil.getVerifyDataSign(json));

					// 认证请求的参数中含有登录令牌，不写入日志
					if(!mRequestUrl.contains("/authen/")){
						LogMgr.showLog(mContext, "POST组合JSON参数 --> " + json);
						LogMgr.showLog(mContext, "POST请求参数 --> " + request.toString());
					}

					resp = client.execute(post);

					if (isCancelled()) {
						// Cancellation after the response arrives jumps to the catch with mDone
						// still false, so the body is not read and getData returns null.
						throw new Exception();
					} else {
						HttpEntity entity = resp.getEntity();
						br = new BufferedReader(new InputStreamReader(
								entity.getContent(), "UTF-8"));

						result = new StringBuffer();

						// Lines are joined without separators, which suits a JSON body but drops
						// any line breaks inside it.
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
						// Set only after the whole body is read; it both ends the loop and allows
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
							// A new client is built for each attempt, so its connections are shut
							// down here on success and on failure alike.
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
		// The JSONObject or null returned here is the argument onPostExecute receives.
		return getData();
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (null != mCallbackDao) {
				if(result != null){
					// The reply is read as a ResultBase only to get its numeric result code.
					ResultBase resultBase = JSONUtil.parseToJavaBean(
							result, ResultBase.class);
					
					// Result -203, -301 or -500 shows the logged-in-elsewhere dialog and skips the
					// callback, though finish still runs in the finally block.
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
					// A null result from a failed request still reaches the callback, so the page
					// learns of the failure.
					mCallbackDao.callback(result, mOnRefresh);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if the callback throws, so the task is always unregistered and finish
			// always called.
			LogMgr.showLog(mContext, "Task Finished --> " + mRequestUrl);
			if (this.mContext instanceof BaseActivityInterface) {
				((BaseActivityInterface) this.mContext).remove(this);
			}
			if (null != mCallbackDao) {
				mCallbackDao.finish(mOnRefresh);
			}
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task never calls callback, only finish, so the page can end its loading
		// state.
		LogMgr.showLog(mContext, "Task Canceled --> " + mRequestUrl);
		if (this.mContext instanceof BaseActivityInterface) {
			((BaseActivityInterface) this.mContext).remove(this);
		}
		if (null != mCallbackDao) {
			mCallbackDao.finish(mOnRefresh);
		}
	}

}
