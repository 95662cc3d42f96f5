/*
 * Starts PictureViewerActivity for a result, passing the pictures and the starting position under
 * the extra names that activity reads.
 */
package cn.com.welnetro.merchant.album;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureViewerUtil {

	/**
	 * Opens the full-screen viewer of the pictures at the given one.
	 */
	public static void goToPictureViewerActivity(Activity activity, List<PhotoEntity> pictures, int position, boolean editable,
			int requestCode) {
		Intent intent = new Intent(activity, PictureViewerActivity.class);
		// Copying into an ArrayList gives a Serializable list, whatever list type the caller
		// passed.
		intent.putExtra("key_selected_picture_list", (Serializable) new ArrayList<PhotoEntity>(pictures));
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, requestCode);
	}
}
