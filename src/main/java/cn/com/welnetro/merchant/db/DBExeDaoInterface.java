package cn.com.welnetro.merchant.db;

import android.database.Cursor;

/**
 * 数据库查询接口，查询，将查询到的游标转换成结果，将查询到的结果做一些处理
 */
public interface DBExeDaoInterface {
	
	/**
	 * 查询
	 * 
	 * @param mDao
	 *            查询的dao参数
	 * @return 查询到的结果游标
	 */
	public Cursor query(DaoBase mDao);

	/**
	 * 将查询到的游标转换成结果
	 * 
	 * @param mDao
	 *            参数dao
	 * @param cursor
	 *            游标
	 * @param isOnRefresh
	 *            是否是刷新
	 * @return 结果
	 */
	public Object cursor2Result(DaoBase mDao, Cursor cursor,
			boolean isOnRefresh);

	/**
	 * 将查询到的结果做一些处理
	 * 
	 * @param result
	 *            查询到的结果Object
	 * @param isOnRefresh
	 *            是否是刷新
	 */
	public void finish(Object result, boolean isOnRefresh);
}
