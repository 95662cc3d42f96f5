/*
 * Stores and updates saved login accounts in the user_info table of the app's SQLite database.
 * Each instance opens its own Database in the constructor and should be released with closeDao.
 * Writes are keyed by the account column: most modify methods first call accountExist and do
 * nothing for an unknown account, while the two login-update methods insert the full UserInfo
 * instead. Password and token pass through TripleDES before storage, and the password is decrypted
 * on read. Query methods that return a Cursor leave it open for the caller; cursor2List and
 * cursor2Entity turn such cursors into UserInfo objects and close them.
 */
package cn.com.welnetro.merchant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.welnetro.merchant.db.TableLibrary.ColCommon;
import cn.com.welnetro.merchant.db.TableLibrary.TableUserInfo;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.TimeUtil;

import com.cndatacom.cdcutils.method.security.TripleDES;

import java.util.ArrayList;
import java.util.List;

public class DaoTableUserInfo {
	/**
	 * Needed for TimeUtil.getTimestampMS, which supplies every login time written here.
	 */
	private Context mContext;
	/**
	 * 数据库
	 */
	protected Database mDatabase;

	/**
	 * Building Database calls getWritableDatabase, which may create or upgrade the schema on first
	 * use. Each DAO holds its own connection until closeDao.
	 */
	public DaoTableUserInfo(Context context) {
		mContext = context;
		mDatabase = new Database(mContext);
	}

	public void closeDao() {
		if (null != mDatabase) {
			mDatabase.close();
		}
	}

	/**
	 * Stamps the login time before inserting, so a new account becomes the newest row for
	 * queryLatestLoginUserInfo. The row id is discarded. If the account or user id already exists,
	 * the unique constraint makes SQLiteDatabase.insert log the error and return -1, so the call
	 * does nothing.
	 */
	public void insert(UserInfo userinfo) {
		ContentValues values = userinfo.toContentValues();
		values.put(TableUserInfo.COL_LOGINTIME,
				TimeUtil.getTimestampMS(mContext));
		insert(values);
	}

	/**
	 * Passes _common_id as the null-column hack, so an empty ContentValues still produces a valid
	 * insert. Returns the new row id, or -1 on failure.
	 */
	protected long insert(ContentValues values) {
		return this.mDatabase.getSqliteDatabase().insert(getTableName(),
				ColCommon.COL_COMMON_ID, values);
	}

	/**
	 * Same insert, but a constraint failure throws SQLException instead of returning -1.
	 */
	protected long insertOrThrow(ContentValues values) {
		return this.mDatabase.getSqliteDatabase().insertOrThrow(getTableName(),
				ColCommon.COL_COMMON_ID, values);
	}

	/**
	 * conflictAlgorithm takes one of the SQLiteDatabase CONFLICT_ constants. For example,
	 * CONFLICT_REPLACE overwrites a row that collides on _account or _common_userId.
	 */
	protected long insertWithOnConflict(ContentValues initialValues,
			int conflictAlgorithm) {
		return this.mDatabase.getSqliteDatabase().insertWithOnConflict(
				getTableName(), ColCommon.COL_COMMON_ID, initialValues,
				conflictAlgorithm);
	}

	/**
	 * Acts as an upsert keyed on account. A new account is inserted, and an existing one has every
	 * column from toContentValues rewritten plus a fresh login time. The existence check and the
	 * write are separate statements, not one transaction.
	 */
	public void updateLoginUserInfo(UserInfo user) {
		if (!accountExist(user.getAccount())) {
			insert(user);
		} else {
			SQLiteDatabase db = this.mDatabase.getSqliteDatabase();
			ContentValues values = user.toContentValues();
			values.put(TableUserInfo.COL_LOGINTIME,
					TimeUtil.getTimestampMS(mContext));
			String whereClause = TableUserInfo.COL_ACCOUNT + " = ?";
			String[] whereArgs = { user.getAccount() };
			db.update(TableLibrary.TABLE_NAME_USER_INFO, values, whereClause,
					whereArgs);
		}
	}

	/**
	 * For an existing account only the login time changes, so the stored password, token and other
	 * columns are kept. An unknown account is inserted in full.
	 */
	public void modifyLatestLoginUserInfo(UserInfo user) {
		if (!accountExist(user.getAccount())) {
			insert(user);
		} else {
			SQLiteDatabase db = this.mDatabase.getSqliteDatabase();
			ContentValues values = new ContentValues();
			values.put(TableUserInfo.COL_LOGINTIME,
					TimeUtil.getTimestampMS(mContext));
			String whereClause = TableUserInfo.COL_ACCOUNT + " = ?";
			String[] whereArgs = { user.getAccount() };
			db.update(TableLibrary.TABLE_NAME_USER_INFO, values, whereClause,
					whereArgs);
		}
	}

	/**
	 * Because _account is declared unique, the count is 0 or 1, so true means exactly one row.
	 * String.valueOf turns a null account into the text "null", which is then matched literally.
	 */
	public boolean accountExist(String account) {
		int count = 0;
		Cursor mCursor = this.mDatabase.getSqliteDatabase().rawQuery(
				"select " + "count(" + TableUserInfo.COL_ACCOUNT + ") from "
						+ TableLibrary.TABLE_NAME_USER_INFO + " where "
						+ TableUserInfo.COL_ACCOUNT + " = ?",
				new String[] { String.valueOf(account) });
		while ((mCursor != null) && (mCursor.moveToNext()))
			count = mCursor.getInt(0);
		mCursor.close();
		return 1 == count;
	}

	/**
	 * Sorts by login time descending and keeps one row, the most recent login. An empty table
	 * gives an empty cursor. The caller must close it, for example by passing it to cursor2Entity.
	 */
	public Cursor queryLatestLoginUserInfo() {
		return this.mDatabase
				.getSqliteDatabase()
				.rawQuery(
						"select " + "* from " + TableLibrary.TABLE_NAME_USER_INFO
								+ " order by " + TableUserInfo.COL_LOGINTIME
								+ " desc limit 1", null);
	}

	/**
	 * Same order without the limit, which suits cursor2List since that method closes the cursor.
	 */
	public Cursor queryUsersOrderByLoginTime() {
		return this.mDatabase
				.getSqliteDatabase()
				.rawQuery(
						"select " + "* from " + TableLibrary.TABLE_NAME_USER_INFO + " order by " + TableUserInfo.COL_LOGINTIME + " desc", null);
	}

	/**
	 * Returns "" when no row matches. Since _account is unique, the loop body runs at most once.
	 */
	public String queryPasswordByAccount(String account) {
		String sql = "select " + TableUserInfo.COL_PASSWORD + " from "
				+ getTableName() + " where " + TableUserInfo.COL_ACCOUNT
				+ " = ?";
		Cursor cursor = this.mDatabase.getSqliteDatabase().rawQuery(sql,
				new String[] { String.valueOf(account) });
		String password = "";
		while (cursor != null && cursor.moveToNext()) {
			password = TripleDES.decryptIfNotEmptyStr(cursor.getString(cursor
					.getColumnIndex(TableUserInfo.COL_PASSWORD)));
		}
		cursor.close();
		return password;
	}

	/**
	 * Unlike the password, the picture value is returned exactly as stored, or "" when the account
	 * is absent.
	 */
	public String queryAvatarByAccount(String account) {
		String sql = "select " + TableUserInfo.COL_PICTURE + " from "
				+ getTableName() + " where " + TableUserInfo.COL_ACCOUNT
				+ " = ?";
		Cursor cursor = this.mDatabase.getSqliteDatabase().rawQuery(sql,
				new String[] { String.valueOf(account) });
		String avatar = "";
		while (cursor != null && cursor.moveToNext()) {
			avatar = cursor.getString(cursor
					.getColumnIndex(TableUserInfo.COL_PICTURE));
		}
		cursor.close();
		return avatar;
	}

	/**
	 * ContentValues keeps the boolean, and SQLite binds it as 1 or 0 in the integer column.
	 * Nothing happens for an unknown account.
	 */
	public void modifyIsRmbPasswordByAccount(String account,
			boolean isRmbPassword) {
		if (accountExist(account)) {
			SQLiteDatabase db = this.mDatabase.getSqliteDatabase();
			ContentValues values = new ContentValues();
			values.put(TableUserInfo.COL_REMEMBERPASSWORD, isRmbPassword);
			String whereClause = TableUserInfo.COL_ACCOUNT + " = ?";
			String[] whereArgs = { account };
			db.update(TableLibrary.TABLE_NAME_USER_INFO, values, whereClause,
					whereArgs);
		}
	}

	public void modifyPasswordByAccount(String userName, String password) {
		String sql;
		Object[] bindArgs;
		if (accountExist(userName)) {
			// TextUtils.isEmpty is true for both null and "". Both cases store an empty string
			// literal instead of a value passed through TripleDES.
			if (TextUtils.isEmpty(password)) {
				sql = "update " + TableLibrary.TABLE_NAME_USER_INFO
						+ " set " + TableUserInfo.COL_PASSWORD
						+ " = '' where " + TableUserInfo.COL_ACCOUNT
						+ " = ?";
				bindArgs = new Object[] { String.valueOf(userName) };
			} else {
				sql = "update " + TableLibrary.TABLE_NAME_USER_INFO
						+ " set " + TableUserInfo.COL_PASSWORD
						+ " = ? where " + TableUserInfo.COL_ACCOUNT + " = ?";
				bindArgs = new Object[] {
						String.valueOf(TripleDES.encryptIfNotEmptyStr(password)),
						String.valueOf(userName) };
			}
			this.mDatabase.getSqliteDatabase().execSQL(sql, bindArgs);
		}
	}

	public void modifyTokenByAccount(String userName, String token) {
		String sql;
		if (accountExist(userName)) {
			sql = "update " + TableLibrary.TABLE_NAME_USER_INFO + " set "
					+ TableUserInfo.COL_TOKEN + " = ? where "
					+ TableUserInfo.COL_ACCOUNT + " = ?";
			// Stored through TripleDES like the password, for an existing account only.
			this.mDatabase.getSqliteDatabase().execSQL(sql, new Object[] {
					String.valueOf(TripleDES.encryptIfNotEmptyStr(token)),
					String.valueOf(userName) });
		}
	}

	public void modifyUserIdByAccount(String userName, String userId) {
		String sql;
		if (accountExist(userName)) {
			sql = "update " + TableLibrary.TABLE_NAME_USER_INFO + " set "
					+ TableUserInfo.COL_COMMON_USERID + " = ? where "
					+ TableUserInfo.COL_ACCOUNT + " = ?";
			// _common_userId is unique, so assigning a user id already held by another account
			// makes execSQL throw an SQLiteConstraintException.
			this.mDatabase.getSqliteDatabase().execSQL(sql, new Object[] {
					String.valueOf(userId), String.valueOf(userName) });
		}
	}

	public void modifyLoginTimeByAccount(String userName) {
		String sql;
		if (accountExist(userName)) {
			// The timestamp is read when the SQL is built and written into the statement text as a
			// number, so only the account is bound.
			sql = "update " + TableLibrary.TABLE_NAME_USER_INFO + " set "
					+ TableUserInfo.COL_LOGINTIME + " = "
					+ TimeUtil.getTimestampMS(mContext) + " where "
					+ TableUserInfo.COL_ACCOUNT + " = ?";
			this.mDatabase.getSqliteDatabase().execSQL(sql,
					new Object[] { String.valueOf(userName) });
		}
	}

	public void modifyAvatarByAccount(String account, String avatar) {
		String sql;
		if (accountExist(account)) {
			sql = "update " + TableLibrary.TABLE_NAME_USER_INFO + " set "
					+ TableUserInfo.COL_PICTURE + " = ? where "
					+ TableUserInfo.COL_ACCOUNT + " = ?";
			this.mDatabase.getSqliteDatabase().execSQL(sql, new Object[] {
					String.valueOf(avatar), String.valueOf(account) });
		}
	}

	public void modifyNickNameByAccount(String account, String nickName) {
		String sql;
		if (accountExist(account)) {
			sql = "update " + TableLibrary.TABLE_NAME_USER_INFO + " set "
					+ TableUserInfo.COL_NICKNAME + " = ? where "
					+ TableUserInfo.COL_ACCOUNT + " = ?";
			this.mDatabase.getSqliteDatabase().execSQL(sql, new Object[] {
					String.valueOf(nickName), String.valueOf(account) });
		}
	}

	/**
	 * Runs without an existence check, so an unknown account deletes zero rows.
	 */
	public void deleteLoginUserByUserName(String userName) {
		String sql = "delete from " + TableLibrary.TABLE_NAME_USER_INFO
				+ " where " + TableUserInfo.COL_ACCOUNT + " = ?";
		this.mDatabase.getSqliteDatabase().execSQL(sql,
				new Object[] { String.valueOf(userName) });
	}

	/**
	 * Clears the token on the passed object and writes the whole user back through
	 * updateLoginUserInfo. The row stays and its login time is refreshed.
	 */
	public void logOut(UserInfo user) {
		user.setToken(null);
		updateLoginUserInfo(user);
	}

	public Cursor queryAll() {
		return null;
	}

	// 将游标转为集合
	public <T> List<?> cursor2List(Cursor cursor, boolean cacheReserve) {
		List<?> list = null;
		if (null != cursor && !cursor.isClosed()) {
			list = new ArrayList<UserInfo>();
			// The list is filled only when cacheReserve is false; otherwise it stays empty. Either
			// way the cursor is closed. A null or already closed cursor yields null instead of a
			// list.
			if (!cacheReserve) {
				while ((cursor != null) && (cursor.moveToNext())) {
					UserInfo user = new UserInfo();
					user.fromCursor(cursor);
					((ArrayList<UserInfo>) list).add(user);
				}
			}
			cursor.close();
		}
		return list;
	}

	// 将单条游标转为实体
	public <T> Object cursor2Entity(Cursor cursor) {
		UserInfo user = null;
		if (null != cursor && !cursor.isClosed()) {
			// Reads only the next row, normally the first, and closes the cursor whatever the
			// result. A null return means no row.
			if (cursor != null && cursor.moveToNext()) {
				user = new UserInfo();
				user.fromCursor(cursor);
			}
			cursor.close();
		}
		return user;
	}

	protected String getTableName() {
		return TableLibrary.TABLE_NAME_USER_INFO;
	}
}
