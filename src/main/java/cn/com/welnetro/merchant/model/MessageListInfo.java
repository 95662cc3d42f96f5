/*
 * Serializable message that also maps itself to and from a database row through ModelsHelper.
 * toContentValues and fromCursor use the same nine columns, each an underscore plus the field
 * name, except that id goes to _push_id.
 */
package cn.com.welnetro.merchant.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A system or transport message, as the message list gives it and as a push carries it in its
 * content. The push table keeps it, one column a field (urlType aside).
 */
public class MessageListInfo implements Serializable, ModelsHelper {

	private static final long serialVersionUID = -2716904873513067416L;
	private String id;
	private String messageType;
	private String title;
	private String content;
	private String createTime;
	private String picture;
	private String nickName;
	private String orderId;
	/**
	 * urlType has no column, so it reads back as 0 after a database round trip.
	 */
	private int urlType;
	private String status;

	public String getId() {
		return id;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPicture() {
		return picture;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getUrlType() {
		return urlType;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// ContentValues.put with a null String stores SQL NULL, so unset fields become NULL
		// columns.
		cv.put("_push_id", id);
		cv.put("_title", title);
		cv.put("_content", content);
		cv.put("_createTime", createTime);
		cv.put("_picture", picture);
		cv.put("_status", status);
		cv.put("_orderId", orderId);
		cv.put("_nickName", nickName);
		cv.put("_messageType", messageType);
		return cv;
	}

	@Override
	public void fromCursor(Cursor cursor) {
		// A null cursor leaves every field as it was. Otherwise the cursor must already point at a
		// row.
		if (cursor != null) {
			id = column(cursor, "_push_id");
			title = column(cursor, "_title");
			content = column(cursor, "_content");
			createTime = column(cursor, "_createTime");
			picture = column(cursor, "_picture");
			status = column(cursor, "_status");
			orderId = column(cursor, "_orderId");
			nickName = column(cursor, "_nickName");
			messageType = column(cursor, "_messageType");
		}
	}

	/**
	 * Reads a column by name so a projection that omits some columns still works. getColumnIndex
	 * gives -1 when the column is absent, so, for example, a query without _picture leaves picture
	 * null instead of throwing.
	 */
	private static String column(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		return -1 < index ? cursor.getString(index) : null;
	}
}
