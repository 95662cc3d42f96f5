/*
 * Stores the current user's push messages in push_info and reads them back by message type, id or
 * page. Each statement filters on _common_userId = mUserId, and inserts get that column through
 * DaoBase.insert. Query methods return open cursors that cursor2List or cursor2Entity turn into
 * PushEntity objects before closing them. Queries sort by _createTime, newest first, and
 * cursor2List can reverse that order.
 */
package cn.com.welnetro.merchant.db;

import android.content.Context;
import android.database.Cursor;

import cn.com.welnetro.merchant.microchat.PushEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送信息管理
 */
public class DaoTablePushInfo extends DaoBase {

	public DaoTablePushInfo(Context context, String aUserId) {
		super(context, aUserId);
	}

	@Override
	protected String getTableName() {
		return "push_info";
	}
	
	/**
	 * 插入一条推送信息
	 * @param pushEntity
	 */
	public void insert(PushEntity pushEntity) {
		// A null entity is ignored; the base insert adds mUserId to the values.
		if(pushEntity != null) {
			super.insert(pushEntity.toContentValues());
		}
	}
	
	/**
	 * 按推送时间降序查询某类推送的所有_push_id
	 * @return cursor
	 */
	public Cursor queryAllPushIdByActionOrderBySendTime(String messageType) {
		String sqlStr = "select _push_id from " + getTableName()
				+ " where _messageType = ? and _common_userId = ? order by _createTime desc";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{messageType, mUserId});
	}
	
	/**
	 * 按推送时间降序分页查询某类推送信息
	 * @param messageType
	 * @param limit
	 * @param offset
	 * @return
	 */
	public Cursor queryPushEntitiesByActionOrderBySendTimeDesc(String messageType, int limit, int offset) {
		// limit and offset are written into the SQL as integers, and offset counts skipped rows;
		// for example, limit 20 with offset 40 returns rows 41 to 60, the third page of 20.
		String sqlStr = "select * from " + getTableName() + " where "
				+ "_messageType = ? and "
						+ "_common_userId = ? order by "
						+ "_createTime desc limit " + limit + " offset " + offset;
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{messageType, mUserId});
	}
	
	/**
	 * 根据pushId查询推送消息
	 * @param pushId
	 * @return cursor
	 */
	public Cursor queryPushEntityByPushId(String pushId) {
		String sqlStr = "select * from " + getTableName() + " where "
				+ "_push_id = ? and "
						+ "_common_userId = ?";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{pushId, mUserId});
	}
	
	/**
	 * 根据pushId修改推送消息状态status
	 * @param status
	 * @param pushId
	 */
	public void modifyStatusByPushId(String status, String pushId) {
		// Only _status changes; the status and both ids are bound as arguments.
		String sqlStr = "update " + getTableName() + " set "
				+ "_status = ? where "
						+ "_push_id = ? and "
								+ "_common_userId = ?";
		mDatabase.getSqliteDatabase().execSQL(sqlStr, new Object[]{status, pushId, mUserId});
	}
	
	/**
	 * 根据pushId删除推送
	 * @param pushId
	 */
	public void deletePushEntityByPushId(String pushId) {
		String sqlStr = "delete from " + this.getTableName() + " where "
				+ "_push_id = ? and "
						+ "_common_userId = ?";
		mDatabase.getSqliteDatabase().execSQL(sqlStr, new Object[]{pushId, mUserId});
	}
	
	/**
	 * 根据消息类型删除推送
	 * @param messageType
	 */
	public void deletePushEntityByAction(String messageType) {
		String sqlStr = "delete from " + getTableName() + " where "
				+ "_messageType = ? and "
						+ "_common_userId = ?";
		// Removes every push of this type for the current user, across all pages.
		mDatabase.getSqliteDatabase().execSQL(sqlStr, new Object[]{messageType, mUserId});
	}
	
	/**
	 * 根据游标获取推送列表
	 * @param cursor
	 * @return pushEntities
	 */
	@Override
	public <T> List<?> cursor2List(Cursor cursor, boolean isReserve) {
		ArrayList<PushEntity> pushEntities = null;
		boolean isOutClose = false;
		// A null or already closed cursor gives null rather than an empty list.
		if(cursor == null || cursor.isClosed()) {
			isOutClose = true;
		}
		
		if(!isOutClose) {
			pushEntities = new ArrayList<PushEntity>();
			// Walks from the last row back to the first, so a newest-first page comes out oldest
			// first; rows created at 3, 2, 1 give entities in the order 1, 2, 3. An empty cursor
			// fails moveToLast and leaves the list empty.
			if(isReserve) {
				if(cursor != null && cursor.moveToLast()) {
					PushEntity pushEntity = new PushEntity();
					pushEntity.fromCursor(cursor);
					pushEntities.add(pushEntity);
					while(cursor.moveToPrevious()) {
						pushEntity = new PushEntity();
						pushEntity.fromCursor(cursor);
						pushEntities.add(pushEntity);
					}
				}
			}else{
				// Reads forward and keeps the query's newest-first order.
				while(cursor != null && cursor.moveToNext()) {
					PushEntity pushEntity = new PushEntity();
					pushEntity.fromCursor(cursor);
					pushEntities.add(pushEntity);
				}
			}
			// Closed on both branches, so the cursor cannot be reused after this call.
			cursor.close();
		}
		return pushEntities;
	}
	
	/**
	 * 根据游标获取推送
	 * @param cursor
	 * @return pushEntity
	 */
	@Override
	public <T> Object cursor2Entity(Cursor cursor) {
		PushEntity pushEntity = null;
		boolean isOutClose = false;
		if(cursor == null || cursor.isClosed()) {
			isOutClose = true;
		}
		
		if(!isOutClose) {
			// Takes only the next row, which is the first for a fresh cursor, and returns null
			// when nothing matched.
			if(cursor != null && cursor.moveToNext()) {
				pushEntity = new PushEntity();
				pushEntity.fromCursor(cursor);
			}
			cursor.close();
		}
		
		return pushEntity;
	}
}
