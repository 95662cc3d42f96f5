/*
 * Stand-in for the cdcutils helper library (not served by any registry): a working key-value store
 * over the app's private SharedPreferences file "cdcutils", only the members the app calls.
 */
package com.cndatacom.cdcutils.method;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private final SharedPreferences mPreferences;

	public SharedPreferencesUtil(Context context) {
		mPreferences = context.getSharedPreferences("cdcutils", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void saveLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}
}
