/*
 * Base for DAOs scoped to one user. Each instance opens its own Database, which closeDao releases,
 * as DBExeTask does after each query. All three insert helpers stamp the row with mUserId.
 * Subclasses supply the table name and the cursor-to-entity conversion.
 */
package cn.com.welnetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.welnetro.merchant.utils.LogMgr;

import java.util.List;

public abstract class DaoBase {
	private static final String TAG = DaoBase.class.getSimpleName() + " --> ";
	/**
	 * False and not assigned anywhere in this class, so rawQuery and execSQL log their SQL only if
	 * this value is changed.
	 */
	private static boolean LOGON = false;
	
    protected Database mDatabase;
    
    protected String mUserId;
    
    protected abstract String getTableName();
    
    
    public DaoBase(Context context, String aUserId) {
    	mDatabase = new Database(context);
    	mUserId = aUserId;
    }
    
    public void closeDao() {
    	if(mDatabase != null) {
    		mDatabase.close();
    	}
    }
    
    /**
	 * 根据游标转换为实体列表
	 */
    public abstract <T> List<?> cursor2List(Cursor cursor, boolean isReserve);
    public abstract <T> Object cursor2Entity(Cursor cursor);
	/**
	 * 增加
	 * @param values
	 * @return
	 */
	protected long insert(ContentValues values){
		// Overwrites any _common_userId already in values, and this changes the caller's
		// ContentValues object. It returns the new row id, or -1 if SQLite rejects the row.
		values.put("_common_userId", mUserId);
		return mDatabase.getSqliteDatabase().insert(getTableName(), "_common_id", values);
	}
	

	/**
	 * 强转增加
	 * @param values
	 * @return
	 */
	protected long insertOrThrow(ContentValues values){
		values.put("_common_userId", mUserId);
		// Same stamping as insert, but a failed insert throws SQLException instead of returning
		// -1.
		return mDatabase.getSqliteDatabase().insertOrThrow(getTableName(), "_common_id", values);
	}

	/**
	 * 强转增加
	 * @param initialValues
	 * @param conflictAlgorithm
	 * @return
	 */
	protected long insertWithOnConflict(ContentValues initialValues,int conflictAlgorithm)	{
		initialValues.put("_common_userId", mUserId);
		return mDatabase.getSqliteDatabase().insertWithOnConflict(getTableName(), "_common_id", initialValues,conflictAlgorithm);
	}		

	/**
	 * 执行查询语句
	 * @return
	 */
	protected Cursor rawQuery(String sql)
	{
		if(LOGON) {
			LogMgr.showLog(TAG + sql);
		}
		
		// No bind arguments are passed, so every value must already be written into sql.
		return mDatabase.getSqliteDatabase().rawQuery(sql, null);
	}
	
	/**
	 * 更新
	 * @param vals
	 * @param where
	 * @param args
	 */
	protected void update(String tableName, ContentValues vals, String where, String[] args){
		// The caller passes the table name, and no user filter is added; where must include
		// _common_userId if the update should stay within one user.
		mDatabase.getSqliteDatabase().update(tableName, vals, where, args);
	}
	
	protected void execSQL(String aSql)	{
		if(LOGON) {
			LogMgr.showLog(TAG + aSql);
		}
		
		mDatabase.getSqliteDatabase().execSQL(aSql);
	}
}
