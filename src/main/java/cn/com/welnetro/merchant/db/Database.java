/*
 * Opens the app's SQLite file goodluckowner.db through an inner SQLiteOpenHelper and hands the
 * writable connection to callers like DaoTableUserInfo. The helper creates all eleven tables from
 * the TableLibrary statements on first open. When the schema version rises, it drops them and
 * creates them again. close releases both the connection and the helper.
 */
package cn.com.welnetro.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.welnetro.merchant.db.TableLibrary.TableALLREGION;
import cn.com.welnetro.merchant.db.TableLibrary.TableAppendixFile;
import cn.com.welnetro.merchant.db.TableLibrary.TableAppendixImage;
import cn.com.welnetro.merchant.db.TableLibrary.TableAppendixVoice;
import cn.com.welnetro.merchant.db.TableLibrary.TableChatItem;
import cn.com.welnetro.merchant.db.TableLibrary.TableChatOrg;
import cn.com.welnetro.merchant.db.TableLibrary.TableChatUser;
import cn.com.welnetro.merchant.db.TableLibrary.TableConversationInfo;
import cn.com.welnetro.merchant.db.TableLibrary.TablePushInfo;
import cn.com.welnetro.merchant.db.TableLibrary.TableTemplate;
import cn.com.welnetro.merchant.db.TableLibrary.TableUserInfo;

public class Database implements cn.com.welnetro.merchant.db.DatabaseHelper {
	private static String DB_NAME = "goodluckowner.db";
	// 数据库版本
	private static final int DB_VERSION = 4;
	/**
	 * Refers to the private inner class below, which has the same simple name as the implemented
	 * interface; the full name keeps the two apart.
	 */
	private cn.com.welnetro.merchant.db.Database.DatabaseHelper mDatabaseHelper = null;
	private SQLiteDatabase mSqliteDatabase = null;

	public Database(Context context) {
		mDatabaseHelper = new cn.com.welnetro.merchant.db.Database.DatabaseHelper(
				context);
		// Opened once at construction and returned unchanged by getSqliteDatabase until close.
		mSqliteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public SQLiteDatabase getSqliteDatabase() {
		return mSqliteDatabase;
	}

	@Override
	public void close() {
		// Closes the connection before the helper. Any Exception is printed and swallowed, so
		// callers of close see none.
		try {
			if (mSqliteDatabase != null) {
				mSqliteDatabase.close();
			}
			if (mDatabaseHelper != null) {
				mDatabaseHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file has no schema yet. Every statement uses "create
			// table if not exists", so calling this again from onUpgrade is harmless.
			db.execSQL(TableUserInfo.SQL_CREATETABLE.toString());
			db.execSQL(TableConversationInfo.SQL_CREATETABLE.toString());
			db.execSQL(TablePushInfo.SQL_CREATETABLE.toString());
			db.execSQL(TableAppendixVoice.SQL_CREATETABLE.toString());
			db.execSQL(TableAppendixImage.SQL_CREATETABLE.toString());
			db.execSQL(TableAppendixFile.SQL_CREATETABLE.toString());
			db.execSQL(TableChatItem.SQL_CREATETABLE.toString());
			db.execSQL(TableChatUser.SQL_CREATETABLE.toString());
			db.execSQL(TableChatOrg.SQL_CREATETABLE.toString());
			db.execSQL(TableALLREGION.SQL_CREATETABLE.toString());
			db.execSQL(TableTemplate.SQL_CREATETABLE.toString());

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_USER_INFO);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CONVERSATION_INFO);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_PUSH_INFO);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_APPENDIX_VOICE);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_APPENDIX_IMAGE);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_APPENDIX_FILE);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_ITEM);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_USER);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_CHAT_ORG);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_ALLREGION);
			db.execSQL("drop table if exists " + TableLibrary.TABLE_NAME_TEMPLATE);
			onCreate(db);
		}

	}
}
