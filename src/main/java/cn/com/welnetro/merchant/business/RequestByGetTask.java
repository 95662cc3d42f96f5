/*
 * Sends one HTTP GET to a fixed host followed by the given path, and turns the UTF-8 reply into a
 * JSONObject. The constructor keeps the callback and the full URL in inherited fields.
 * doInBackground then makes a client with 15-second connect and read timeouts and reads the body
 * line by line. It sets mDone once the read completes and shuts down the connection manager
 * whether or not the request succeeded. Cancellation, an empty URL, a request that throws or a
 * reply that is not a JSON object each give null.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.utils.LogMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * GET请求任务类
 */
public class RequestByGetTask extends RequestTask {

	/**
	 * 构造函数
	 */
	public RequestByGetTask(BaseActivity context, String url, RequestCallbackDao callback) {
		super(context);
		this.mCallbackDao = callback;
		// The URL is built by plain concatenation: "/list" becomes the host plus "/list". A null
		// url ends the URL with the text "null".
		this.mRequestUrl = "http://api.merchant-service.example" + url; // 拼接URL地址
	}
	
	/***
	 * 异步运行
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		if (isCancelled()) {
			return null;
		}
		
		// URL为空的时候，直接跳过
		if (mRequestUrl == null || "".equals(mRequestUrl)) {
			return null;
		}
		
		LogMgr.showLog(mContext, "GET请求地址" + " --> " + mRequestUrl);		
		
		/*---------- Http请求变量 ----------*/
		DefaultHttpClient httpClient = null;
		boolean isError = false;
		StringBuffer sb = null;
		BufferedReader reader = null;
        /*---------- Http请求变量 ----------*/
		
		int connCount = 0;
        // With connCount starting at 0 and a bound of 1, at most one request is made. A task whose
        // mDone is already true makes none.
        while (!mDone && connCount < 1) {
    		try {
    			// HttpClient连接设置
    			HttpParams httpParameters = new BasicHttpParams();
    			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
    			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
    			httpClient = new DefaultHttpClient(httpParameters);
    			
    			// 打开HttpClient请求连接
    			HttpGet get = new HttpGet(mRequestUrl);
    			
    			// GET请求执行
    			HttpResponse response = httpClient.execute(get);
    			HttpEntity entity = response.getEntity();
				
				// Line breaks are dropped as lines are appended, so the StringBuffer holds the
				// whole body as a single line.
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
				mDone = true;
    		} catch (Exception e) {
    			isError = true;
    			e.printStackTrace();
    		} finally {
    			try {
                    // A successful read has already closed and nulled the reader, so this branch
                    // only closes a reader left open by an exception during the read.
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
				LogMgr.showLog(mContext, "响应结果" + " --> " + sb.toString());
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
