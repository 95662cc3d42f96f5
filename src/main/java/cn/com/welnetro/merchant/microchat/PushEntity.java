/*
 * Serializable push parsed from the server, exposed through getters only. It stores itself by
 * delegating both ModelsHelper methods to the embedded MessageListInfo, so only the content's
 * columns reach the database, and the sender, receiver and notice fields are not kept across a
 * round trip.
 */
package cn.com.welnetro.merchant.microchat;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.welnetro.merchant.model.MessageListInfo;
import cn.com.welnetro.merchant.model.ModelsHelper;

import java.io.Serializable;

/**
 * A push from the push server. A chat push (interface_name "send_message") names its sender and
 * receiver; other pushes carry a message in content, and only that message is stored.
 */
public class PushEntity implements Serializable, ModelsHelper {

	private static final long serialVersionUID = 3912887305726405112L;
	private String interface_name;
	private int notice_code;
	private String id;
	private String message;
	private String send_user_id;
	private String send_user_name;
	private String send_user_ico;
	private String receive_user_id;
	private String receive_user_name;
	private String receive_user_ico;
	private MessageListInfo content;

	public String getInterface_name() {
		return interface_name;
	}

	public int getNotice_code() {
		return notice_code;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public String getSend_user_name() {
		return send_user_name;
	}

	public String getSend_user_ico() {
		return send_user_ico;
	}

	public String getReceive_user_id() {
		return receive_user_id;
	}

	public String getReceive_user_name() {
		return receive_user_name;
	}

	public String getReceive_user_ico() {
		return receive_user_ico;
	}

	public MessageListInfo getContent() {
		return content;
	}

	@Override
	public ContentValues toContentValues() {
		// content must be non-null before this call, since the call goes straight to it.
		return content.toContentValues();
	}

	@Override
	public void fromCursor(Cursor cursor) {
		// Only content is rebuilt from the row; every other field keeps whatever it held before.
		content = new MessageListInfo();
		content.fromCursor(cursor);
	}
}
