/*
 * Extends ResultAuthentionLogin with a password, a picture and an int role, and maps itself to and
 * from a database row. toContentValues writes six columns, passing the token and password through
 * TripleDES.encryptIfNotEmptyStr, and fromCursor reads the same column names back, decrypting
 * those two with the matching call.
 */
package cn.com.welnetro.merchant.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.cndatacom.cdcutils.method.security.TripleDES;

/**
 * @Description: 用户信息类
 */
public class UserInfo extends ResultAuthentionLogin implements ModelsHelper, RoleHelper {

	private static final long serialVersionUID = -5443065993023590868L;



	private String password;
	private String picture;
	/**
	 * role is not written by toContentValues nor read by fromCursor, so after a load it keeps its
	 * previous value, 0 for a new instance.
	 */
	private int role;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getPicture() {
		return picture;
	}

	@Override
	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_account", this.getAccount());
		contentValues.put("_token", TripleDES.encryptIfNotEmptyStr(this.getToken()));
		contentValues.put("_common_userId", this.getUserId());
		contentValues.put("_nickName", this.getNickName());
		contentValues.put("_password", TripleDES.encryptIfNotEmptyStr(this.password));
		contentValues.put("_picture", this.getPicture());
		return contentValues;
	}

	@Override
	public void fromCursor(Cursor cursor) {
		// A null cursor is ignored; a missing column (index -1) leaves that field unchanged. The
		// cursor must already sit on a row for getString to succeed.
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex("_account");
			if (-1 < columnIndex) {
				this.setAccount(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("_token");
			if (-1 < columnIndex) {
				this.setToken(TripleDES.decryptIfNotEmptyStr(cursor.getString(columnIndex)));
			}
			columnIndex = cursor.getColumnIndex("_common_userId");
			if (-1 < columnIndex) {
				this.setUserId(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("_nickName");
			if (-1 < columnIndex) {
				this.setNickName(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("_password");
			if (-1 < columnIndex) {
				this.password = TripleDES.decryptIfNotEmptyStr(cursor.getString(columnIndex));
			}
			columnIndex = cursor.getColumnIndex("_picture");
			if (-1 < columnIndex) {
				this.picture = cursor.getString(columnIndex);
			}
		}
	}

	/**
	 * Role id and user id are the same stored value; setting one changes the other.
	 */
	@Override
	public String getRoleId() {
		return getUserId();
	}

	@Override
	public void setRoleId(String roleId) {
		setUserId(roleId);

	}
	@Override
	public int getRole() {
		return role;
	}

	@Override
	public void setRole(int role) {
		this.role = role;

	}

}
