/*
 * Converts between MediaStore image content ids, their content URI strings and their file paths in
 * the external images table, and fetches micro thumbnails by id.
 */
package cn.com.welnetro.merchant.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class AlbumUtil {
	public static String uriId2Path(Activity context, int contentId) {
		String photoUriString = uriId2UriString(contentId);

		Uri photoUri = Uri.parse(photoUriString);

		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery lets the Activity manage this cursor, which is why this method takes an
		// Activity rather than a Context.
		Cursor cursor = context.managedQuery(photoUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public static int path2UriId(Context context, String path) {
		if (path != null) {
			// Percent-escapes are decoded first so the path can match the plain file path stored
			// in the DATA column, e.g. "a%20b.jpg" becomes "a b.jpg".
			path = Uri.decode(path);
			ContentResolver cr = context.getContentResolver();
			StringBuffer buff = new StringBuffer();
			buff.append("(")
					.append(MediaStore.Images.ImageColumns.DATA)
					.append("=?")
					.append(")");
			Cursor cur = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					buff.toString(), new String[] { path }, null);
			int index = 0;
			int _id = 0;
			// Each row overwrites _id, so when several rows match, the last one wins. With no
			// match the result stays 0, while a null path returns -1.
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				index = cur
						.getColumnIndex(MediaStore.Images.ImageColumns._ID);

				_id = cur.getInt(index);
			}
			cur.close();

			return _id;
		}

		return -1;
	}

	public static String uriId2UriString(int contentId) {
		return "content://media/external/images/media/" + contentId;
	}

	public static int uriString2UriId(String uriString) {
		return TextUtils.isEmpty(uriString) ? 0 : (int) ContentUris
				.parseId(Uri.parse(uriString));
	}

	public static Bitmap uriId2Thumbnail(Context context, int contentId) {
		return MediaStore.Images.Thumbnails.getThumbnail(
				context.getContentResolver(), contentId,
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}
}
