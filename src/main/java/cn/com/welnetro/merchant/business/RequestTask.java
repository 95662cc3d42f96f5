/*
 * Base class for the request tasks: it registers each task with its activity, then hands the
 * background result to the callback on the UI thread. A non-null result is mapped to ResultBase to
 * check its result code, which may show the logout dialog, before callback runs; a null result
 * gives a toast and noResponse. Whether the task finishes or is cancelled, it is removed from an
 * activity that implements BaseActivityInterface, and finish is called last.
 */
package cn.com.welnetro.merchant.business;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseActivityInterface;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;

public abstract class RequestTask extends BaseAsyncTask {

	protected RequestCallbackDao mCallbackDao;
	/**
	 * Both timeouts are in milliseconds, 15 seconds each, and subclasses apply them to every
	 * attempt.
	 */
	protected final int timeoutConnection = 15000;
	protected final int timeoutSocket = 15000;

	public RequestTask(BaseActivity baseActivity) {
		super();
		this.mContext = baseActivity;
		// This registration pairs with the remove calls in onPostExecute and onCancelled.
		baseActivity.add(this);
	}

	@Override
	protected abstract Object doInBackground(Object... params);

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (result != null) {
				ResultBase resultBase = JSONUtil.parseToJavaBean(result, ResultBase.class);
				// These result codes show the logout dialog
				switch (resultBase.getResult()) {
				case -500:
				case -301:
				case  -203:
					DialogLibrary.showLogoutDialog(mContext, "提示", "你的账号在别处登录,如果不是本人操作,请修改登录密码<br/>", "确定");
					break;
				}
				// callback still runs after the logout dialog, so callers also receive the error
				// result.
				if(mCallbackDao !=null){
					mCallbackDao.callback(result);
				}
			} else {
				if(mCallbackDao != null){
					MethodUtil.showToast(mContext, R.string.no_response);
					mCallbackDao.noResponse();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			LogMgr.showLog(mContext, "Task Finished --> " + mRequestUrl);

			if(mContext instanceof BaseActivityInterface){
				mContext.remove(this);
			}

			// This sits in finally, so finish runs even when parsing or the callback threw.
			if (mCallbackDao != null) {
				mCallbackDao.finish();
			}
		}
	}

	@Override
	protected void onCancelled() {
		LogMgr.showLog(mContext, "Task canceled --> " + mRequestUrl);

		if(mContext instanceof BaseActivityInterface){
			mContext.remove(this);
		}

		if (mCallbackDao != null) {
			mCallbackDao.finish();
		}
	}

}
