package cn.com.welnetro.merchant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.android.controller.ContentProviderController;

/**
 * The phone's own content that the app reads through its ContentResolver (the SMS inbox, the media
 * store's images), which Robolectric does not have: one table of rows under an authority, newest first.
 * A query on a uri ending in an id reads that row (column _id), any other uri of the authority all rows.
 */
public class DeviceContent extends ContentProvider {

	private final List<String> columns;
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private String authority;

	private DeviceContent(String... columns) {
		this.columns = Arrays.asList(columns);
	}

	/** Serves the authority for the running test; the first column is _id. */
	public static DeviceContent serve(String authority, String... columns) {
		DeviceContent content = ContentProviderController.of(new DeviceContent(columns)).create(authority).get();
		content.authority = authority;
		return content;
	}

	/** A new row (values in column order, the _id first) under content://authority/path, announced as the system does. */
	public Uri add(String path, Object... values) {
		rows.add(0, values);
		Uri uri = Uri.parse("content://" + authority + "/" + path + "/" + values[0]);
		getContext().getContentResolver().notifyChange(uri, null);
		return uri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] names = projection == null ? columns.toArray(new String[0]) : projection;
		String last = uri.getLastPathSegment();
		MatrixCursor cursor = new MatrixCursor(names);
		for (Object[] row : rows) {
			if (last != null && last.matches("\\d+") && ContentUris.parseId(uri) != ((Number) row[0]).longValue()) {
				continue;
			}
			Object[] values = new Object[names.length];
			for (int k = 0; k < names.length; k++) {
				int at = columns.indexOf(names[k]);
				values[k] = at < 0 ? null : row[at];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
