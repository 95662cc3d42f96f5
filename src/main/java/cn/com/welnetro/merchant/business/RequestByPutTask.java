/*
 * Sends a JSON object as the body of an HTTP PUT on a background thread and parses the reply into
 * a JSONObject. The constructor fixes the callback, the body and the full address. doInBackground
 * does the network exchange and returns the parsed reply, or null on any failure, to the inherited
 * onPostExecute, which dispatches to the callback.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.utils.LogMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class RequestByPutTask extends RequestTask{
	private final JSONObject mRequestJson;
	
	public RequestByPutTask(BaseActivity baseActivity, String RequestUrl, JSONObject requestJson, RequestCallbackDao callbackDao) {
		super(baseActivity);
		this.mCallbackDao = callbackDao;
		this.mRequestJson = requestJson;
		// RequestUrl is appended as-is to a fixed base address, so callers pass only the path
		// part.
		this.mRequestUrl = "http://api.merchant-portal.example" + RequestUrl;
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (isCancelled()) {
			return null;
		}

		// A null return reaches onPostExecute as no response, which shows the no-response toast
		// and calls noResponse.
		if (mRequestJson == null || mRequestUrl == null || "".equals(mRequestUrl)) {
			return null;
		}

		DefaultHttpClient httpClient = null;
		StringBuffer result = null;
		LogMgr.showLog(mContext, "PUT请求地址 --> " + mRequestUrl);
		LogMgr.showLog(mContext, "PUT请求参数 --> " + mRequestJson.toString());

		BufferedReader responseBufferedReader = null;
		// Runs at most one attempt, and skips it if mDone is already set.
		for (int i = 0; !mDone && i < 1; i++) {
			try {
				HttpParams HttpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(HttpParams, timeoutConnection);
				HttpConnectionParams.setSoTimeout(HttpParams, timeoutSocket);
				httpClient = new DefaultHttpClient(HttpParams);

				HttpPut httpPut = new HttpPut(mRequestUrl);
				String requsestBase = new String(mRequestJson.toString());
				StringEntity stringEntityEntity = new StringEntity(requsestBase, HTTP.UTF_8);
				httpPut.setEntity(stringEntityEntity);
				HttpResponse response = httpClient.execute(httpPut);
				HttpEntity responseEntity = response.getEntity();
				// The reply is decoded as UTF-8, and its lines are joined with their line breaks
				// dropped.
				responseBufferedReader = new BufferedReader(new InputStreamReader(responseEntity.getContent(), HTTP.UTF_8));

				result = new StringBuffer();
				String line = responseBufferedReader.readLine();
				while (line != null) {
					result.append(line);
					line = responseBufferedReader.readLine();
				}
				responseBufferedReader.close();
				responseBufferedReader = null;

				// Set only after the whole body is read, so a failure anywhere above leaves it
				// false and the method returns null.
				mDone = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (responseBufferedReader != null) {
						responseBufferedReader.close();
						responseBufferedReader = null;
					}
					if (httpClient != null) {
						// Each attempt builds its own client, so its connection manager is shut
						// down here whether or not the request succeeded.
						httpClient.getConnectionManager().shutdown();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		JSONObject resultJson = null;
		if (mDone && !"".equals(result) && result != null) {
			try {
				LogMgr.showLog(mContext, "响应结果 --> " + result.toString());
				// A body that is not valid JSON is caught, and null is returned.
				resultJson = new JSONObject(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resultJson;
	}

}
