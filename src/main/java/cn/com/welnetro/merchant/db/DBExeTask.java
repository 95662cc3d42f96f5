/*
 * Runs one query as an AsyncTask. doInBackground calls query on a worker thread, and onPostExecute
 * turns the cursor into a result on the main thread, then closes the DAO and hands the result to
 * finish. On both the finished and the cancelled path, the DAO and callback references are nulled
 * after use, so each path releases them only once.
 */
package cn.com.welnetro.merchant.db;

import android.database.Cursor;
import android.os.AsyncTask;

/**
 * 查询数据库消息
 */
public class DBExeTask extends AsyncTask<Object, Object, Cursor> {

	private boolean isOnRefresh;
	
	private DaoBase mDaoBase;
	private DBExeDaoImpl mDBQueryDaoImpl;
	private Object mResult;
	
	public boolean isOnRefresh() {
		return isOnRefresh;
	}

	/**
	 * 查询数据库，将查询到的记录根据模板解析成list
	 * @param isGettingLast 是否是刷新
	 * @param daoBase	DAO
	 * @param dbQueryDaoImpl 接口
	 */
	public DBExeTask(boolean isGettingLast, DaoBase daoBase, DBExeDaoImpl dbQueryDaoImpl) {
		
		this.isOnRefresh = isGettingLast;
		this.mDaoBase = daoBase;
		this.mDBQueryDaoImpl = dbQueryDaoImpl;
	}

	@Override
	protected Cursor doInBackground(Object... params) {
		Cursor ret = null;
		// Skips the query if cancel came before the worker ran; a null cursor is then passed on.
		if(!this.isCancelled() && mDBQueryDaoImpl != null) {
			ret = mDBQueryDaoImpl.query(mDaoBase);
		}
		
		return ret;
	}

	@Override
	protected void onPostExecute(Cursor cursor) {
		
		try {
			if(mDBQueryDaoImpl != null) {
				/** 将查询到的游标转换成结果 */
				mResult = mDBQueryDaoImpl.cursor2Result(mDaoBase, cursor, isOnRefresh);
			}
		}catch(Exception e) {
			e.printStackTrace();
			return;
		}finally {
			// Runs even after the catch returns, so the database is still closed and finish still
			// gets called, with mResult left null if conversion threw.
			if(mDaoBase != null) {
				mDaoBase.closeDao();
				mDaoBase = null;
			}
			
			if(mDBQueryDaoImpl != null) {
				mDBQueryDaoImpl.finish(mResult, isOnRefresh);
				mDBQueryDaoImpl = null;
			}
		}
		
	}

	@Override
	protected void onCancelled(Cursor cursor) {
		// After cancellation onPostExecute is not called, so a cursor produced by the worker would
		// stay open unless closed here.
		if(cursor != null) {
			cursor.close();
		}
		// The base implementation calls onCancelled(), which closes the DAO and calls finish.
		super.onCancelled(cursor);
	}

	@Override
	protected void onCancelled() {
		if(mDaoBase != null) {
			mDaoBase.closeDao();
			mDaoBase = null;
		}
		
		if(mDBQueryDaoImpl != null) {
			mDBQueryDaoImpl.finish(mResult, isOnRefresh);
			mDBQueryDaoImpl = null;
		}
	}
	
}
