/*
 * Exercises DaoTableUserInfo on a Robolectric SQLite database. A stored user's password and token
 * must not appear in plain text, yet they come back decoded through cursor2Entity. The test then
 * checks that queryLatestLoginUserInfo follows the latest login, that the modify calls by account
 * change the row and bring an older account back to the top, and that logOut clears the token but
 * keeps the password.
 */
package cn.com.welnetro.merchant.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.com.welnetro.merchant.db.TableLibrary.TableUserInfo;
import cn.com.welnetro.merchant.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTableUserInfoTest {

	@Test
	public void userKeptEncryptedAndReadBackLatestFirst() throws InterruptedException {
		DaoTableUserInfo dao = new DaoTableUserInfo(RuntimeEnvironment.getApplication());
		dao.insert(user("shipper01", "secret66", "tok-1", "U1"));
		// Reads the raw columns straight from SQLite, without the DAO's decoding, to see what is
		// actually stored.
		Cursor raw = dao.mDatabase.getSqliteDatabase().rawQuery("select " + TableUserInfo.COL_PASSWORD + ", " + TableUserInfo.COL_TOKEN
				+ " from " + TableLibrary.TABLE_NAME_USER_INFO + " where " + TableUserInfo.COL_ACCOUNT + " = ?", new String[] { "shipper01" });
		assertTrue(raw.moveToFirst());
		// The stored password must be non-empty, and neither column may contain the plain value it
		// was given.
		assertFalse(raw.getString(0).isEmpty() || raw.getString(0).contains("secret66") || raw.getString(1).contains("tok-1"));
		raw.close();
		UserInfo back = latest(dao);
		assertEquals("secret66", back.getPassword());
		assertEquals("tok-1", back.getToken());
		assertEquals("U1", back.getUserId());

		// The short pauses give each later write a later clock reading, so ordering by latest
		// login has no ties.
		Thread.sleep(5);
		dao.insert(user("shipper02", "other777", "tok-9", "U2"));
		assertEquals("shipper02", latest(dao).getAccount());
		Thread.sleep(5);
		dao.modifyPasswordByAccount("shipper01", "newpass2");
		dao.modifyTokenByAccount("shipper01", "tok-2");
		dao.modifyLoginTimeByAccount("shipper01");
		back = latest(dao);
		assertEquals("shipper01", back.getAccount());
		assertEquals("newpass2", dao.queryPasswordByAccount("shipper01"));
		assertEquals("tok-2", back.getToken());

		dao.logOut(back);
		// A logged-out token may be either null or empty.
		assertTrue(latest(dao).getToken() == null || latest(dao).getToken().isEmpty());
		assertEquals("newpass2", latest(dao).getPassword());
		dao.closeDao();
	}

	private static UserInfo user(String account, String password, String token, String userId) {
		UserInfo u = new UserInfo();
		u.setAccount(account);
		u.setPassword(password);
		u.setToken(token);
		u.setUserId(userId);
		return u;
	}

	private static UserInfo latest(DaoTableUserInfo dao) {
		// Maps the first row of the latest-login query to a UserInfo.
		return (UserInfo) dao.cursor2Entity(dao.queryLatestLoginUserInfo());
	}
}
