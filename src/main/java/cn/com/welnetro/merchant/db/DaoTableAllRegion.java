/*
 * Keeps one region string, with the time it was written, in table_allRegion under the fixed user
 * id "wzj". insertAllRegion updates the row when allRegionExist finds exactly one, and otherwise
 * inserts a new one. Both query methods return the value from the last matching row, or an empty
 * string when nothing matches.
 */
package cn.com.welnetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.welnetro.merchant.utils.TimeUtil;

/**
 * 保存所有地区信息
 */
public class DaoTableAllRegion  {
	private Context mContext;
	
	protected Database mDatabase;
	
	public DaoTableAllRegion(Context context) {
		mContext = context;
		mDatabase = new Database(context);
	}
	
	public void closeDao() {
		if(mDatabase != null) {
			mDatabase.close();
		}
	}
	
	protected String getTableName() {
		return "table_allRegion";
	}
	protected long insert(ContentValues values){
		// Unlike DaoBase.insert, no user id is added here, so callers must put it in values.
		return mDatabase.getSqliteDatabase().insert(getTableName(), "_common_id", values);
	}
	/**
	 * 插入所有地区信息
	 */
	public void insertAllRegion(String aRegionStr){
	
		String updateTime = TimeUtil.getStringDate();
		// Any count other than 1 (0, or 2 and more) leads to another insert instead of an update.
		if(this.allRegionExist()){
			// This statement has no where clause, so every row in the table gets the new string
			// and time.
			String sql ="update table_allRegion set _allregion = ?,_updateTime=?";
			mDatabase.getSqliteDatabase().execSQL(sql, new Object[]{aRegionStr, updateTime});
		}else{
			ContentValues values = new ContentValues();
			values.put("_allregion", aRegionStr);
			values.put("_updateTime", updateTime);
			// Set by hand because this class does not extend DaoBase; it must match the id the
			// queries filter on.
			values.put("_common_userId", "wzj");
			this.insert(values);
		}
		
	}
	
	/**
	 * 判断所有地区是否存在
	 */
	public boolean allRegionExist() {
		boolean ret = false;
		String UserId = "wzj";
		int count = 0;
		
		String sqlStr = "select count(_common_id) from table_allRegion where _common_userId = '" + UserId + "'";
		
		Cursor mCursor = mDatabase.getSqliteDatabase().rawQuery(sqlStr, null);		
		// count() always yields one row, so the loop reads it once; with a null cursor, count
		// stays 0.
		while(mCursor != null && mCursor.moveToNext()) {
			count = mCursor.getInt(0);
		}
		
		mCursor.close();
		
		if(1 ==  count) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 查询本地所有地区最后更新时间
	 */
	public String queryAllRegionUpdateTime()	{	
		
		String UserId = "wzj";
		
		String sqlStr = "select _updateTime from "
				+ getTableName() + " where _common_userId = '"
				+ UserId + "'";
		Cursor cursor = mDatabase.getSqliteDatabase().rawQuery(sqlStr, null);
		
		String allRegionUpdateTime = "";
		// If several rows match, each overwrites the last, so the final row read wins.
		while(cursor != null && cursor.moveToNext()) {
			allRegionUpdateTime = cursor.getString(cursor.getColumnIndex("_updateTime"));
		}
		
		cursor.close();
		
		return allRegionUpdateTime;
		
	}
	
	/**
	 * 查询本地的所有地区
	 */
	public String queryAllRegionJson()	{
		String UserId = "wzj";
		
		String sqlStr = "select _allregion from "
				+ getTableName() + " where _common_userId = '"
				+ UserId + "'";
		Cursor cursor = mDatabase.getSqliteDatabase().rawQuery(sqlStr, null);
		
		String allRegion = "";
		while(cursor != null && cursor.moveToNext()) {
			// Same as the time query: with several matching rows, the last one read is returned.
			allRegion = cursor.getString(cursor.getColumnIndex("_allregion"));
		}
		
		cursor.close();
		
		return allRegion;
		
	}
	
}
