/*
 * Starts a new DBExeTask on each queryData call, sharing one callback object across calls, and
 * returns the task so the caller can cancel it. As AsyncTask requires, execute must be called from
 * the main thread.
 */
package cn.com.welnetro.merchant.db;

/**
 * 查询数据库服务，调用该类的queryData方法
 */
public class DBExecuteDao {
	private DBExeDaoImpl mDBQueryDaoImpl;

	
	public DBExecuteDao(DBExeDaoImpl aDBQueryDaoImpl) {
		this.mDBQueryDaoImpl = aDBQueryDaoImpl;
	}

	/**
	 * 查询数据库，将查询到的记录根据模板解析成list
	 * @param isGettingLast 是否是刷新
	 * @param daoBase 该dao包含查询数据库所需的所有条件，包括模板
	 * @return DBExeTask异步线程
	 */
	public DBExeTask queryData(boolean isGettingLast, DaoBase daoBase) {

		DBExeTask queryTask = new DBExeTask(isGettingLast, daoBase, this.mDBQueryDaoImpl);
		queryTask.execute();
		
		return queryTask;
	}
}
