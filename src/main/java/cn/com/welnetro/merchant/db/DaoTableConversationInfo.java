/*
 * Reads and writes the current user's conversations in conversation_info. Each query, update and
 * delete filters on _common_userId = mUserId, and inserts get that column through DaoBase.insert.
 * Query methods return open cursors; the caller passes them to cursor2List or cursor2Entity, which
 * build ConversationEntity objects and close the cursor. Lists put pinned conversations first
 * (_isTop descending), then the newest _sendTime.
 */
package cn.com.welnetro.merchant.db;

import android.content.Context;
import android.database.Cursor;

import cn.com.welnetro.merchant.microchat.ConversationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话信息管理
 */
public class DaoTableConversationInfo extends DaoBase {
	public DaoTableConversationInfo(Context context, String aUserId) {
		super(context, aUserId);
	}

	@Override
	protected String getTableName() {
		return "conversation_info";
	}
	
	/**
	 * 插入一条对话
	 * @param conversationEntity
	 */
	public void insert(ConversationEntity conversationEntity) {
		if(conversationEntity != null) {
			// A null entity is ignored; otherwise the base insert adds mUserId to the entity's
			// values.
			super.insert(conversationEntity.toContentValues());
		}
	}
	
	/**
	 * 更新一条对话
	 * @param conversationEntity
	 */
	public void updateConversation(ConversationEntity conversationEntity) {
		if(conversationEntity != null) {
			String whereClause = "_conversationId = ? and _common_userId = ?";
			// Matches by conversation id within this user; if no row matches, nothing is written
			// and no insert follows.
			String[] whereArgs = new String[]{conversationEntity.getConversationId(), mUserId};
			this.update(getTableName(), conversationEntity.toContentValues(), whereClause, whereArgs);
		}
	}

	/**
	 * 按置顶及对话时间降序查询所有对话
	 * @return
	 */
	public Cursor queryConversationEntitiesOrderBySendTime() {
		String sqlStr = "select * from " + getTableName() + " where _common_userId = ? order by _isTop desc, _sendTime desc";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{mUserId});
	}
	
	/**
	 * 根据conversationId查询对话
	 * @param conversationId
	 * @return
	 */
	public Cursor queryConversationEntityByConversationId(String conversationId) {
		String sqlStr = "select * from " + getTableName()
				+ " where _conversationId = ? and _common_userId = ?";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{conversationId, mUserId});
	}
	
	/**
	 * 根据conversationFromId查询对话
	 * @param conversationFromId
	 * @return
	 */
	public Cursor queryConversationEntityByConversationFromId(String conversationFromId){
		String sqlStr = "select * from " + getTableName() + " where "
				+ "_conversationFromId = ? and "
						+ "_common_userId = ?";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{conversationFromId, mUserId});
	}

	/**
	 * 根据conversationId修改未读消息数量
	 * @param conversationId
	 * @param unreadNum
	 */
	public void modifyUnreadNumByConversationId(String conversationId, int unreadNum) {
		// The count is written into the SQL text and the two ids are bound; for example, 3 gives
		// "set _unreadNum = 3".
		String sqlStr = "update " + getTableName() + " set _unreadNum = " + unreadNum +
				" where _conversationId = ? and _common_userId = ?";
		mDatabase.getSqliteDatabase().execSQL(sqlStr, new Object[]{conversationId, mUserId});
	}
	
	/**
	 * 查询所有对话的未读消息数量
	 * @return
	 */
	public Cursor queryAllUnreadNum() {
		// Same filter and order as queryConversationEntitiesOrderBySendTime, so the nth count
		// belongs to the nth conversation of that list.
		String sqlStr = "select _unreadNum from " + getTableName() + " where _common_userId = ? order by _isTop desc, _sendTime desc";
		return mDatabase.getSqliteDatabase().rawQuery(sqlStr, new String[]{mUserId});
	}

	/**
	 * 根据ConversationId删除ConversationEntity
	 * @param conversationId
	 */
	public void deleteConversationEntityByConversationId(String conversationId) {
		String sqlStr = "delete from " + getTableName() + " where _conversationId = ? and _common_userId = ?";
		mDatabase.getSqliteDatabase().execSQL(sqlStr, new Object[]{conversationId, mUserId});
	}
	
	/**
	 * 根据游标获取所有的ConversationEntity列表
	 * @param cursor
	 * @return conversationEntities
	 */
	@Override
	public <T> List<?> cursor2List(Cursor cursor, boolean isReserve) {
		// Returns null for a null or already closed cursor; otherwise it returns a list, possibly
		// empty, and closes the cursor.
		List<ConversationEntity> conversationEntities = null;
		boolean isOutClose = false;
		if(cursor == null || cursor.isClosed()) {
			isOutClose = true;
		}
		
		if(!isOutClose) {
			conversationEntities = new ArrayList<ConversationEntity>();
			// When isReserve is true, no rows are read and the list stays empty. Otherwise the
			// loop reads forward from the cursor's current position, which is the first row for a
			// fresh cursor.
			if(!isReserve) {
				while(cursor != null && cursor.moveToNext()) {
					ConversationEntity conversationEntity = new ConversationEntity();
					conversationEntity.fromCursor(cursor);
					conversationEntities.add(conversationEntity);
				}
			}
			cursor.close();
		}
		return conversationEntities;
	}
	
	/**
	 * 根据游标获取ConversationEntity
	 * @param cursor
	 * @return conversationEntity
	 */
	@Override
	public <T> Object cursor2Entity(Cursor cursor) {
		ConversationEntity conversationEntity = null;
		boolean isOutClose = false;
		if(cursor == null || cursor.isClosed()) {
			isOutClose = true;
		}
		
		if(!isOutClose) {
			// Reads only the next row and drops the rest when the cursor closes; returns null when
			// the query matched nothing.
			if(cursor != null && cursor.moveToNext()) {
				conversationEntity = new ConversationEntity();
				conversationEntity.fromCursor(cursor);
			}
			cursor.close();
		}
		
		return conversationEntity;
	}
	
}
