/*
 * Uploads one file plus text fields as a multipart POST in the background and parses the reply
 * into a JSONObject. getData builds a CustomMultiPartEntity whose progress listener logs the
 * percentage sent and throws once the task is cancelled; doInBackground only delegates to it.
 * mTotalSize is set from the entity's length before sending and is read by the listener as the
 * percentage's denominator. The result, or null on any failure, goes to RequestTask.onPostExecute
 * for dispatch to the callback.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.utils.LogMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class RequestFileUploadTask extends RequestTask {
	/**
	 * Total multipart length in bytes, read by the progress listener; it stays 0 until set just
	 * before the request is sent.
	 */
	private long mTotalSize;
	/**
	 * True once a reply has been fully read; it also ends the attempt loop.
	 */
	private boolean mOK = false;
	private String mPath;
	private List<NameValuePair> mParams;

	public RequestFileUploadTask(BaseActivity baseActivity, String url, String path, List<NameValuePair> params, RequestCallbackDao callbackDao) {
		super(baseActivity);
		this.mCallbackDao = callbackDao;
		this.mRequestUrl = url;
		this.mPath = path;
		this.mParams = params;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private Object getData() {
		if (isCancelled()) {
			return null;
		}

		// A missing file path or address returns null, which onPostExecute reports as no response.
		if (mPath == null || mRequestUrl == null || "".equals(mRequestUrl)) {
			return null;
		}

		// A missing field list becomes an empty one, so the upload goes ahead with the file part
		// only.
		if (mParams == null) {
			mParams = new ArrayList<NameValuePair>();
		}

		LogMgr.showLog(mContext, "文件上传请求地址 --> " + mRequestUrl);
		LogMgr.showLog(mContext, "文件上传请求参数 --> " + mParams.toString());
		StringBuffer result = null;
		BufferedReader reader = null;
		int uploadTime = 0;
		// At most one attempt runs, because uploadTime is compared with 1.
		while (!mOK && uploadTime < 1) {
			DefaultHttpClient httpClient = null;
			try {
				HttpParams HttpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(HttpParams, timeoutConnection);
				HttpConnectionParams.setSoTimeout(HttpParams, timeoutSocket);
				httpClient = new DefaultHttpClient(HttpParams);

				HttpPost httpPost = new HttpPost(mRequestUrl);

				FileBody fileBody = new FileBody(new File(mPath));

				CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
					@Override
					public void transferred(long num) throws Exception {
						if (RequestFileUploadTask.this.isCancelled()) {
							// When the task is cancelled, the listener throws here instead of
							// logging further progress.
							throw new Exception();
						} else {
							// num is the number of bytes written so far; with mTotalSize 2000 and
							// num 500 this logs 25.0%.
							LogMgr.showLog(RequestFileUploadTask.this.mContext, "Upload Progress --> " + (double) num / mTotalSize * 100 + "%");
						}
					}
				});
				reqEntity.addPart("file", fileBody);
				for (NameValuePair param : mParams) {
					reqEntity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
				}

				// Read after every part is added, so the length covers the file and all the
				// fields.
				mTotalSize = reqEntity.getContentLength();

				httpPost.setEntity(reqEntity);
				// Expect: 100-Continue asks the server to accept the headers before the file body
				// is sent.
				httpPost.addHeader("Expect", "100-Continue");

				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				reader = new BufferedReader(new InputStreamReader(responseEntity.getContent(), "UTF-8"));
				result = new StringBuffer();
				String line = reader.readLine();
				while (line != null) {
					result.append(line);
					line = reader.readLine();
				}
				reader.close();
				reader = null;
				mOK = true;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}

			// Counts attempts whether or not this one succeeded.
			uploadTime++;
		}

		// An empty body is treated the same as a failed upload and returns null.
		if (mOK && result != null && !"".equals(result.toString())) {
			try {
				LogMgr.showLog(mContext, "文件上传响应结果 --> " + result.toString());
				return new JSONObject(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return getData();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
