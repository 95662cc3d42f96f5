/*
 * Sends a signed form POST to the server address from UrlConstants followed by the path, and
 * parses the UTF-8 reply as a JSONObject. Before sending, doInBackground appends fixed app,
 * account-type and client entries to the caller's list. For URLs containing "/authen/" it also
 * adds account, user id and token from LoginUtil. It then serializes the whole list into one JSON
 * string through SSLUtil and sends it as the single form field "params". Headers carry the current
 * millisecond timestamp plus two SSLUtil signatures, one over the timestamp and one over the JSON
 * string; any failure, cancellation or unparsable reply gives null.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.model.UserInfo;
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
 * HTTPS-POST请求任务类
 */
public class RequestByPostHpptsTask extends RequestTask {
	/**
	 * This is the list passed to the constructor, not a copy. The entries appended in
	 * doInBackground remain in the caller's list afterwards.
	 */
	private final List<NameValuePair> mRequest;
	/**
	 * Created fresh on each attempt. It holds only the "params" entry that wraps the JSON string
	 * and forms the actual request body.
	 */
	private List<NameValuePair> request = null;
	
	/**
	 * 构造函数
	 */
	public RequestByPostHpptsTask(BaseActivity context, String url, List<NameValuePair> list, RequestCallbackDao callback) {
		super(context);
		this.mCallbackDao = callback;
		this.mRequest = list;
		// The base address comes from UrlConstants.getServerAPP with the activity, rather than
		// from a host written into this class.
		this.mRequestUrl = UrlConstants.getServerAPP(context) + url; // 拼接URL地址
	}
	
	/***
	 * 异步运行
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		if (isCancelled()) {
			return null;
		}
		
		// URL﹑参数为空的时候，直接跳过
		if (mRequest == null || mRequestUrl == null || "".equals(mRequestUrl)) {
			return null;
		}
		
		LogMgr.showLog(mContext, "POST请求地址" + " --> " + mRequestUrl);
		
		/*---------- Http请求变量 ----------*/
		DefaultHttpClient httpClient = null;
		boolean isError = false;
		StringBuffer sb = null;
		BufferedReader reader = null;
        /*---------- Http请求变量 ----------*/		
		
		int connCount = 0;
        while (!mDone && connCount < 1) {
    		try {
    			// HttpClient连接设置
    			HttpParams httpParameters = new BasicHttpParams();
    			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
    			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
    			httpClient = new DefaultHttpClient(httpParameters);
    			// For URLs on that fixed host, the timed client built above is replaced by the
    			// client SSLUtil.initSSLALL returns. Any other URL keeps the timed client, and
    			// SSLUtil.initSSL adds certificates to it.
    			if (mRequestUrl.startsWith("http://api.merchant-service.example")) {
    				// 初始化SSl证书
    				httpClient = SSLUtil.initSSLALL();	
    			} else {
    				// 初始化SSl证书
        			SSLUtil.initSSL(mContext, httpClient); // 添加SSL证书
    			}    			
    			
    			// 打开HttpClient请求连接
    			HttpPost post = new HttpPost(mRequestUrl);
    			 
    			// 添加POST请求“软属性”
    			mRequest.add(new BasicNameValuePair("appId", "lucky_come_1.0"));
    			mRequest.add(new BasicNameValuePair("accountType", "1"));
    			mRequest.add(new BasicNameValuePair("clientType", "android"));
    			// The same "/authen/" test adds the login fields here and keeps the parameters out
    			// of the log below. userInfo is used without a null check, so a null from
    			// LoginUtil throws, and the catch path then leads to a null result.
    			if (mRequestUrl.contains("/authen/")) {
    				UserInfo userInfo = LoginUtil.getLoginUserInfo(mContext);
    				mRequest.add(new BasicNameValuePair("account", userInfo.getAccount()));
            	    mRequest.add(new BasicNameValuePair("userId", userInfo.getUserId()));
            	    mRequest.add(new BasicNameValuePair("token", userInfo.getToken()));
    			}
    			
    			// 构造POST请求参数
    			String jsonStr = SSLUtil.getJsonString(mRequest);
    			request = new ArrayList<NameValuePair>();
    			request.add(new BasicNameValuePair("params", jsonStr));
    			post.setEntity(new UrlEncodedFormEntity(this.request, "UTF-8"));
    			// 获取当前系统时间戳
                long timestamp = System.currentTimeMillis();
                // The same timestamp string is sent as its own header and used as the input to
                // verifySign, so both headers reflect one clock reading.
                post.addHeader("timestamp", timestamp+"");
                // 校验码
                post.addHeader("verifySign", SSLUtil.getVerifySign(timestamp+""));    
                post.addHeader("verifyDataSign", SSLUtil.getVerifyDataSign(jsonStr));
            	
    			// 带登录令牌的参数不写入日志
    			if (!mRequestUrl.contains("/authen/")) {
    				LogMgr.showLog(mContext, "POST组合JSON参数" + " --> " + jsonStr);
    				LogMgr.showLog(mContext, "POST请求参数" + " --> " + request.toString());
    			}
    			
    			// POST请求执行
    			HttpResponse response = httpClient.execute(post);
    			HttpEntity entity = response.getEntity();
				
				reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
               
    			// 定义BufferedReader输入流来读取URL的响应				
				sb = new StringBuffer();
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
				reader.close();
				reader = null;
				isError = false;
				// Setting mDone both ends the one-pass loop and lets the parsing step below run.
				mDone = true;
    		} catch (Exception e) {
    			isError = true;
    			e.printStackTrace();
    		} finally {
    			try {
                    if (isError) {
                        if (reader != null) {
                            reader.close();
                            reader = null;
                        }
                    }
                    if (httpClient != null) {
                    	httpClient.getConnectionManager().shutdown();
                    }
                } catch (IOException e) {
                	e.printStackTrace();
                }
    		}
    		connCount++; // 请求联接次数加1
    	}	
    	
		// 请求执行成功
		if (mDone && !"".equals(sb) && sb != null) {
			JSONObject result = null;
			try {
				LogMgr.showLog(mContext, "POST响应结果" + " --> " + sb.toString());
				result = new JSONObject(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
		return null;
	}
}
