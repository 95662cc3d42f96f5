package cn.com.welnetro.merchant.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A system or transport message, as the message list gives it and as a push carries it in its
 * content. The push table keeps these fields, one column each.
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
	private int urlType;
	private String submitTime;
	private String status;
	private String orderType;
	private String importExport;
	private String clearTransfer;
	private String fromUserId;
	private String priceType;
	private String price;
	private String payType;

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
		cv.put("_push_id", id);
		cv.put("_title", title);
		cv.put("_content", content);
		cv.put("_createTime", createTime);
		cv.put("_picture", picture);
		cv.put("_submitTime", submitTime);
		cv.put("_status", status);
		cv.put("_orderId", orderId);
		cv.put("_nickName", nickName);
		cv.put("_messageType", messageType);
		cv.put("_orderType", orderType);
		cv.put("_importExport", importExport);
		cv.put("_clearTransfer", clearTransfer);
		cv.put("_fromUserId", fromUserId);
		cv.put("_priceType", priceType);
		cv.put("_price", price);
		cv.put("_payType", payType);
		return cv;
	}

	@Override
	public void fromCursor(Cursor cursor) {
		if (cursor != null) {
			id = column(cursor, "_push_id");
			title = column(cursor, "_title");
			content = column(cursor, "_content");
			createTime = column(cursor, "_createTime");
			picture = column(cursor, "_picture");
			submitTime = column(cursor, "_submitTime");
			status = column(cursor, "_status");
			orderId = column(cursor, "_orderId");
			nickName = column(cursor, "_nickName");
			messageType = column(cursor, "_messageType");
			orderType = column(cursor, "_orderType");
			importExport = column(cursor, "_importExport");
			clearTransfer = column(cursor, "_clearTransfer");
			fromUserId = column(cursor, "_fromUserId");
			priceType = column(cursor, "_priceType");
			price = column(cursor, "_price");
			payType = column(cursor, "_payType");
		}
	}

	private static String column(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		return -1 < index ? cursor.getString(index) : null;
	}
}
