/*
 * Sets up the global Universal Image Loader and wraps its display calls, and also offers a
 * quarter-scale decode of local bitmaps. initImageLoader must run before any showImage call.
 */
package cn.com.welnetro.merchant.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.com.welnetro.merchant.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageUtil {
	public static void initImageLoader(Context context) {
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();
		// Caches allow up to 120% of the screen size, and the division runs first, e.g. 1085 px
		// wide gives 108 * 12 = 1296.
		int w = dm.widthPixels / 10 * 12;
		int h = dm.heightPixels / 10 * 12;
		// LIFO order loads the newest requests first, e.g. the cells just scrolled into view, on
		// three loader threads. By default the placeholder image is used for the loading, empty
		// and failed cases.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(w, h)
				.discCacheExtraOptions(w, h, Bitmap.CompressFormat.PNG, 100)
				.threadPriority(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(
						getOptions(R.drawable.null_picture,R.drawable.null_picture,R.drawable.null_picture)).threadPoolSize(3).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The three ids are the images shown while loading, for an empty URI and on failure.
	 * IN_SAMPLE_POWER_OF_2 downsamples by powers of two, and RGB_565 uses 2 bytes per pixel.
	 */
	public static DisplayImageOptions getOptions(int loadingResId,int emptyResId,int failResId) {
		return new DisplayImageOptions.Builder()
				.showStubImage(loadingResId)
				.showImageForEmptyUri(emptyResId)
				.showImageOnFail(failResId)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public static void showImage(String url, ImageView image,
			DisplayImageOptions options,SimpleImageLoadingListener listener) {
		if (image != null) {
			// A null URL becomes an empty string, so the empty-URI image from the options is
			// shown.
			url = (url == null ? "" : url);
			ImageLoader.getInstance().displayImage(url, image, options, listener);
		}
	}
	
	public static void showImage(String url, ImageView image){
		if (image != null) {
			url = (url == null ? "" : url);
			ImageLoader.getInstance().displayImage(url, image);
		}
	}
	
	public static Bitmap getBitmapFromPathInSmallSize(String path){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		//根据图片的SDCard路径读出Bitmap
		opt.inSampleSize = 4; 
		Bitmap bm = BitmapFactory.decodeFile(path, opt);
		return bm;
	}
}
