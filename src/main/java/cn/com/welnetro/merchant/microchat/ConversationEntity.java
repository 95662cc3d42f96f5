/*
 * Holds one chat conversation's display data, notification settings and unread count. It converts
 * to and from a database row through the ModelsHelper methods toContentValues and fromCursor. Both
 * methods use the same fixed column names, so renaming a column on only one side breaks the round
 * trip. content, isIMStatus and members live only in memory and in Java serialization, because
 * neither method touches them. The other fields start from non-null defaults: empty strings, "Y"
 * flags and zeros.
 */
package cn.com.welnetro.merchant.microchat;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.welnetro.merchant.model.ModelsHelper;
import cn.com.welnetro.merchant.model.RoleHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the members list, so any RoleHelper elements in it must be
 * serializable, or writing fails with NotSerializableException.
 */
public class ConversationEntity implements Serializable, ModelsHelper {

	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 5683583616712752973L;

	/**
	 * 会话id
	 */
	private String conversationId = "";
	/**
	 * 会话名称
	 */
	private String conversationName = "";
	/**
	 * 是否自定义会话名称
	 */
	private String isSelfdefinedConversationName = "Y";
	/**
	 * 会话头像
	 */
	private String conversationAvatar = "";
	/**
	 * 会话类别
	 */
	private String conversationType = "";
	/**
	 * 最新一条消息的id
	 */
	private String latestMessageItemId = "";
	/**
	 * 发送时间
	 */
	private long sendTime = 0;
	/**
	 * 是否置顶 0:未置顶 1:已置顶
	 */
	private long isTop = 0;
	/**
	 * 是否免打扰
	 */
	private String isNotify = "Y";
	/**
	 * 是否声音提示
	 */
	private String isSoundHint = "Y";
	/**
	 * 是否震动提示
	 */
	private String isVibrationHint = "Y";
	/**
	 * IM状态
	 */
	private String isIMStatus = "";
	/**
	 * 会话来源id
	 */
	private String conversationFromId = "";
	
	/**
	 * 未读消息数量
	 */
	private int unreadNum = 0;
	
	
	/**
	 * 消息内容
	 */
	private String content;
	
	
	
	/**
	 * 会话成员
	 */
	private List<RoleHelper> members;

	public String getConversationId() {
		return conversationId;
	}

	public String getConversationName() {
		return conversationName;
	}

	public String getIsSelfdefinedConversationName() {
		return isSelfdefinedConversationName;
	}

	public String getConversationAvatar() {
		return conversationAvatar;
	}

	public String getConversationType() {
		return conversationType;
	}

	public String getLatestMessageItemId() {
		return latestMessageItemId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public long getIsTop() {
		return isTop;
	}

	public String getIsNotify() {
		return isNotify;
	}

	public String getIsSoundHint() {
		return isSoundHint;
	}

	public String getIsVibrationHint() {
		return isVibrationHint;
	}

	public String getConversationFromId() {
		return conversationFromId;
	}

	public int getUnreadNum() {
		return unreadNum;
	}
	
	/**
	 * Returns the stored list itself. It stays null until setMembers is called, and fromCursor
	 * never fills it.
	 */
	public List<RoleHelper> getMembers() {
		return members;
	}

	/**
	 * Null is accepted here; toContentValues then puts a SQL NULL into _conversationId.
	 */
	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}

	public void setIsSelfdefinedConversationName(
			String isSelfdefinedConversationName) {
		this.isSelfdefinedConversationName = isSelfdefinedConversationName;
	}

	public void setConversationAvatar(String conversationAvatar) {
		this.conversationAvatar = conversationAvatar;
	}

	public void setConversationType(String conversationType) {
		this.conversationType = conversationType;
	}

	public void setLatestMessageItemId(String latestMessageItemId) {
		this.latestMessageItemId = latestMessageItemId;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setIsTop(long isTop) {
		this.isTop = isTop;
	}

	public void setIsNotify(String isNotify) {
		this.isNotify = isNotify;
	}

	public void setIsSoundHint(String isSoundHint) {
		this.isSoundHint = isSoundHint;
	}

	public void setIsVibrationHint(String isVibrationHint) {
		this.isVibrationHint = isVibrationHint;
	}

	public void setConversationFromId(String conversationFromId) {
		this.conversationFromId = conversationFromId;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
	
	public void setMembers(List<RoleHelper> members) {
		this.members = members;
	}

	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();

		cv.put("_conversationId", conversationId);
		cv.put("_conversationName", conversationName);
		cv.put("_isSelfdefinedConversationName",
				isSelfdefinedConversationName);
		cv.put("_conversationAvatar", conversationAvatar);
		cv.put("_conversationType", conversationType);
		// This column name is written in a different style from the others, and it must match the
		// table and fromCursor exactly.
		cv.put("_latest_message_item_id",
				latestMessageItemId);
		// sendTime is stored unconverted, in whatever unit the caller set.
		cv.put("_sendTime", sendTime);
		cv.put("_isTop", isTop);
		cv.put("_isNotify", isNotify);
		cv.put("_isSoundHint", isSoundHint);
		cv.put("_isVibrationHint",
				isVibrationHint);
		cv.put("_conversationFromId",
				conversationFromId);
		cv.put("_unreadNum", unreadNum);

		return cv;
	}

	@Override
	public void fromCursor(Cursor cursor) {
		if (cursor != null) {
			int index;
			index = cursor
					.getColumnIndex("_conversationId");
			// getColumnIndex returns -1 for a column that is not in the query. A partial
			// projection therefore overwrites only the fields it selected, and the rest keep their
			// current values; e.g. querying just _conversationId and _unreadNum updates those two
			// fields.
			if (-1 < index) {
				// A SQL NULL comes back as null and replaces the empty-string default.
				this.conversationId = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_conversationName");
			if (-1 < index) {
				this.conversationName = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_isSelfdefinedConversationName");
			if (-1 < index) {
				this.isSelfdefinedConversationName = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_conversationAvatar");
			if (-1 < index) {
				this.conversationAvatar = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_conversationType");
			if (-1 < index) {
				this.conversationType = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_latest_message_item_id");
			if (-1 < index) {
				this.latestMessageItemId = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_sendTime");
			if (-1 < index) {
				this.sendTime = cursor.getLong(index);
			}
			index = cursor
					.getColumnIndex("_isTop");
			if (-1 < index) {
				this.isTop = cursor.getLong(index);
			}
			index = cursor
					.getColumnIndex("_isNotify");
			if (-1 < index) {
				this.isNotify = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_isSoundHint");
			if (-1 < index) {
				this.isSoundHint = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_isVibrationHint");
			if (-1 < index) {
				this.isVibrationHint = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_conversationFromId");
			if (-1 < index) {
				this.conversationFromId = cursor.getString(index);
			}
			index = cursor
					.getColumnIndex("_unreadNum");
			if (-1 < index) {
				this.unreadNum = cursor.getInt(index);
			}

		}

	}

	/**
	 * Not persisted: after fromCursor this still holds whatever was set earlier, or "" for a new
	 * object.
	 */
	public String getIsIMStatus() {
		return isIMStatus;
	}

	public void setIsIMStatus(String isIMStatus) {
		this.isIMStatus = isIMStatus;
	}


}
