/*
 * Default query callbacks that do nothing: query and cursor2Result return null and finish ignores
 * its arguments. DBExeTask calls them in that order.
 */
package cn.com.welnetro.merchant.db;

import android.database.Cursor;

/**
 * 查询数据库实现接口
 */
public class DBExeDaoImpl implements DBExeDaoInterface {

	/**
	 * 实现query
	 */
	@Override
	public Cursor query(DaoBase mDao) {
		return null;

	}
	
	/**
	 * 实现cursor2Result
	 */
	@Override
	public Object cursor2Result(DaoBase mDao, Cursor cursor, boolean isOnRefresh) {
		return null;
	}
	
	/**
	 * 实现finish
	 */
	@Override
	public void finish(Object result, boolean isOnRefresh) {
		
	}
}
