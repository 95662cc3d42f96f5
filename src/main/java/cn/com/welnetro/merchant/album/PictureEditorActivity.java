/*
 * Lets the user confirm a picture, then saves a square copy of it at most 640 pixels wide.
 * processExtra decodes the source into mBitmap at half size before initWidgets shows it. save
 * crops the centre square from that bitmap, scales it down if needed, writes it as a JPEG and
 * returns the new path on the starting intent. A failed decode leaves mBitmap null, and save then
 * reports a toast instead of writing.
 */
package cn.com.welnetro.merchant.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture (key_photo_path, else key_photo_uri); done crops its centre square into a
 * new JPEG in the crop_output_path folder and returns that file as key_photo_path.
 */
public class PictureEditorActivity extends BaseChildActivity {

	/**
	 * Edge of the saved square in pixels. Smaller squares keep their own size.
	 */
	private static final int MAX_SIZE = 640;

	private ImageView mImage;
	private Bitmap mBitmap;
	private String mCropOutputPath;

	@Override
	protected void doSetContentView() {
		setContentView(mImage = new ImageView(this));
		mImage.setBackgroundColor(0xFF000000);
	}

	@Override
	protected void processExtra() {
		mCropOutputPath = getIntent().getStringExtra("crop_output_path");
		try {
			String path = getIntent().getStringExtra("key_photo_path");
			// A file path wins over a content URI string. Either way, the picture is opened
			// through the content resolver.
			Uri uri = path != null ? Uri.fromFile(new File(path)) : Uri.parse(getIntent().getStringExtra("key_photo_uri"));
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Keeps every second pixel in each direction, so a 4000x3000 photo arrives as
			// 2000x1500, a quarter of the memory.
			options.inSampleSize = 2;
			mBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			// Any failure, including a missing key_photo_uri when no path is given, leaves mBitmap
			// null for save to report.
			e.printStackTrace();
		}
	}

	@Override
	protected void initWidgets() {
		mImage.setImageBitmap(mBitmap);
		mTxtRight2.setText(R.string.album_done);
		mTxtRight2.setVisibility(View.VISIBLE);
		mTxtRight2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void save() {
		if (mBitmap == null) {
			MethodUtil.showToast(this, "图片读取失败");
			return;
		}
		// For example, a 2000x1500 bitmap gives size 1500 and a crop starting at x 250, y 0. That
		// square is then scaled to 640x640.
		int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
		if (size > MAX_SIZE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		try {
			File dir = new File(mCropOutputPath);
			dir.mkdirs();
			// The current time in milliseconds names the file, so saves at different times do not
			// overwrite each other.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			getIntent().putExtra("key_photo_path", file.getPath());
			setResult(RESULT_OK, getIntent());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			MethodUtil.showToast(this, "图片保存失败");
		}
	}

	/**
	 * This screen does nothing on the base class's switch callbacks.
	 */
	@Override
	protected void doWhenSwitchLeft() {
	}

	@Override
	protected void doWhenSwitchMiddle() {
	}

	@Override
	protected void doWhenSwitchRight() {
	}

	@Override
	protected String getActivityName() {
		return PictureEditorActivity.class.getName();
	}
}
