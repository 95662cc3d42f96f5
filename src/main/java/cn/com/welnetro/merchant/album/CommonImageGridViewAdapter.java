/*
 * Feeds a grid of album tiles or photo tiles, with an optional trailing add tile or leading camera
 * tile. Local photos get their thumbnails through a static cache of soft-referenced drawables that
 * start as placeholders. On a cache miss, an AsyncImageLoader is queued on the single-thread
 * WorkQueue; it decodes the MediaStore thumbnail off the UI thread and posts setBitmap back
 * through the adapter's Handler. Remote photos and the fixed tiles are loaded by Universal Image
 * Loader instead. The cache and the queue are static, so all adapter instances share them, and the
 * cache check and the enqueue both lock the queue's list.
 */
package cn.com.welnetro.merchant.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.utils.LogMgr;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonImageGridViewAdapter extends BaseAdapter {
	public static final boolean DEBUG = false;

	/**
	 * Keyed by MediaStore image id. Soft references let the garbage collector drop drawables under
	 * memory pressure, and the next request then loads them again.
	 */
	private static final Map<Long, SoftReference<ReplaceableBitmapDrawable>> sImageCache = new ConcurrentHashMap<Long, SoftReference<ReplaceableBitmapDrawable>>();
	/**
	 * One default options object shared by every thumbnail decode on the worker thread.
	 */
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

	private Context mContext;
	private List<? extends PhotoEntity> mList;
	private boolean mExpandable;
	private boolean mMultiChoose;
	private boolean mAddable;
	private boolean mCameraEnable;
	private boolean mAlbum;
	private boolean mStatus;
	private final Handler mHandler;
	private final ContentResolver mContentResolver;
	private GridViewListener mListener;
	private Bitmap mDefaultBitmap;

	public CommonImageGridViewAdapter(Context context, List<? extends PhotoEntity> list, boolean expandable, boolean multiChoose, boolean addable,boolean album,boolean status, boolean cameraEnable) {
		if(context instanceof GridViewListener) {
			mListener = (GridViewListener)context;
		} else {
			throw new RuntimeException("你应该实现GridViewListener接口");
		}
		
		mContext = context;
		mList = list;
		mExpandable = expandable;
		mMultiChoose = multiChoose;
		mAddable = addable;
		mAlbum = album;
		mStatus = status;
		// The camera tile exists only in expandable grids without an add tile, so getCount adds at
		// most one extra cell: either the add tile last or the camera tile first.
		mCameraEnable = expandable && !addable && cameraEnable;
		// Created on the constructing thread, so decoded thumbnails are applied on that thread's
		// looper.
		mHandler = new Handler();
		mContentResolver = context.getContentResolver();
		mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
		// E.g. five photos plus the add tile gives 6 cells, and the sixth is the add tile.
		return mAddable || mCameraEnable ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// When the camera tile sits at position 0, position n maps to list index n-1, and position
		// 0 has no item.
		return mCameraEnable ? (position > 0 ? mList.get(position - 1) : null) : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			if(mExpandable || mAlbum){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_image_grid_view, null);
			}else{
			convertView = LayoutInflater.from(mContext).inflate(
			R.layout.item_common_image_grid_view_corner, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.vhImgPicture = (BetterImageView) convertView
					.findViewById(R.id.ItemCommonImageGridView$img_picture);
			viewHolder.vhImgChecked = (ImageView) convertView
					.findViewById(R.id.ItemCommonImageGridView$img_checked);
			viewHolder.vhImgStatus = (ImageView) convertView
					.findViewById(R.id.ItemCommonImageGridView$img_status);
			viewHolder.vhTxtName = (TextView) convertView
					.findViewById(R.id.ItemCommonImageGridView$txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The tile kind is chosen in this order: add tile, then camera tile, then data item. Each
		// branch resets the visibility of every child, because a recycled view may last have shown
		// another kind of tile.
		if (mAddable && position == getCount() - 1) {
			viewHolder.vhImgPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.icon_add,
					viewHolder.vhImgPicture,
					new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.icon_add)
							.showImageForEmptyUri(R.drawable.icon_add)
							.showImageOnFail(R.drawable.icon_add)
							.cacheInMemory().cacheOnDisc()
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new SimpleBitmapDisplayer())
							.build(), null);
			viewHolder.vhImgChecked.setVisibility(View.GONE);
			viewHolder.vhImgStatus.setVisibility(View.GONE);
			viewHolder.vhTxtName.setVisibility(View.GONE);
			if (null != mListener) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						mListener.getWidth(), mListener.getHeight()));
			}
		} else if (mCameraEnable && position == 0) {
			viewHolder.vhImgPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.zg_camera,
					viewHolder.vhImgPicture,
					new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.zg_camera)
							.showImageForEmptyUri(R.drawable.zg_camera)
							.showImageOnFail(R.drawable.zg_camera)
							.cacheInMemory().cacheOnDisc()
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new SimpleBitmapDisplayer())
							.build(), null);
			viewHolder.vhImgChecked.setVisibility(View.GONE);
			viewHolder.vhImgStatus.setVisibility(View.GONE);
			viewHolder.vhTxtName.setText("相机");
			viewHolder.vhTxtName.setVisibility(View.VISIBLE);
			if (null != mListener) {
				// Camera and album cells are a sixth taller than photo cells to make room for the
				// name row, e.g. a height of 120 gives 140.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						mListener.getWidth(), mListener.getHeight() * 7 / 6));
			}
		} else {
			if (mExpandable) {
				// Goes through getItem so the camera tile's offset is applied. Items in expandable
				// lists are cast to AlbumEntity.
				AlbumEntity albumModel = (AlbumEntity) getItem(position);
				viewHolder.vhImgPicture.setImageBitmap(AlbumUtil.uriId2Thumbnail(mContext, albumModel.getContentId()));
				viewHolder.vhImgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.vhTxtName
						.setText(albumModel.getName() + "["
								+ albumModel.getPictureList().size() + "]");
				viewHolder.vhTxtName.setVisibility(View.VISIBLE);
				viewHolder.vhImgChecked.setVisibility(View.GONE);
				viewHolder.vhImgStatus.setVisibility(View.GONE);
				if (null != mListener) {
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(
									mListener.getWidth(),
									mListener.getHeight() * 7 / 6));
				}
			} else {
				// Indexes the list directly, because the camera tile needs an expandable grid and
				// so no offset applies in this branch.
				PhotoEntity photoModel = mList.get(position);
				if (photoModel.isLocal()) {
					viewHolder.vhImgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Returns at once with a cached or placeholder drawable, and the worker swaps
					// in the real thumbnail later.
					viewHolder.vhImgPicture.setImageDrawable(getCachedThumbnailAsync(ContentUris.withAppendedId(
							MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							photoModel.getContentId())));
					viewHolder.vhImgStatus.setImageResource(R.drawable.zg_false);
					viewHolder.vhImgStatus.setVisibility(!mAlbum && mStatus ? View.VISIBLE : View.GONE);
				} else {
					viewHolder.vhImgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageUtil.showImage(
							UrlConstants.getServerFile()
									+ photoModel.getServerPathThumbnail(),
							viewHolder.vhImgPicture, ImageUtil.getOptions(
									R.drawable.null_picture,
									R.drawable.null_picture,
									R.drawable.null_picture), null);
					viewHolder.vhImgStatus.setImageResource(R.drawable.zg_true);
					viewHolder.vhImgStatus.setVisibility(!mAlbum && mStatus ? View.VISIBLE : View.GONE);
				}
				if (mMultiChoose) {
					viewHolder.vhImgChecked.setVisibility(View.VISIBLE);
					viewHolder.vhImgChecked
							.setImageResource(photoModel
									.isChecked() ? R.drawable.icon_check_on
											: R.drawable.zg_radio);
				} else {
					viewHolder.vhImgChecked.setVisibility(View.GONE);
				}
				viewHolder.vhTxtName.setVisibility(View.GONE);
				if (null != mListener) {
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							mListener.getWidth(), mListener.getHeight()));
				}
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private BetterImageView vhImgPicture;
		private ImageView vhImgChecked;
		private ImageView vhImgStatus;
		private TextView vhTxtName;
	}

	/**
	 * Uses the last segment of the thumbnail URI, the image id, as the cache key. The lookup and
	 * the enqueue run under the queue's lock. A cached drawable is reused only once it reports
	 * that it is loaded. Otherwise a fresh placeholder replaces the cache entry and a new load is
	 * queued, and execute merges that load with any pending job for the same URI.
	 */
	private ReplaceableBitmapDrawable getCachedThumbnailAsync(Uri uri) {
		ReplaceableBitmapDrawable drawable = null;
		long hashcode = ContentUris.parseId(uri);
		WorkQueue wq = WorkQueue.getInstance();
		synchronized (wq.mQueue) {
			SoftReference<ReplaceableBitmapDrawable> ref = sImageCache
					.get(hashcode);
			if (ref != null) {
				drawable = ref.get();
			}
			if (drawable == null || !drawable.isLoaded()) {
				drawable = new ReplaceableBitmapDrawable(mDefaultBitmap);
				sImageCache.put(hashcode,
						new SoftReference<ReplaceableBitmapDrawable>(drawable));
				// Start a new job
				ImageLoadingArgs args = new ImageLoadingArgs(
						mContentResolver, mHandler, drawable, uri);
				wq.execute(new AsyncImageLoader(args));
			}
		}
		return drawable;
	}
	
	
	/**
	 * A singleton pool of NUM_OF_THREADS worker threads, started on the first getInstance call,
	 * that drain a shared list of loaders. The list also serves as the monitor for wait and
	 * notify.
	 */
	public static class WorkQueue {
		private final PoolWorker[] mThreads;
		protected final LinkedList<AsyncImageLoader> mQueue;
		private final int mNumOfThreads;
		private static final int NUM_OF_THREADS = 1;
		private static final int MAX_QUEUE_SIZE = 21;

		private static WorkQueue sInstance = null;

		public synchronized static WorkQueue getInstance() {
			if (sInstance == null) {
				sInstance = new WorkQueue(NUM_OF_THREADS);
			}
			return sInstance;
		}

		private WorkQueue(int nThreads) {
			mNumOfThreads = nThreads;
			mQueue = new LinkedList<AsyncImageLoader>();
			mThreads = new PoolWorker[mNumOfThreads];

			for (int i = 0; i < mNumOfThreads; i++) {
				mThreads[i] = new PoolWorker();
				mThreads[i].start();
			}
		}

		/**
		 * Loaders compare by URI, so a repeated request first drops its pending copy and then goes
		 * to the tail. When more than 21 jobs are waiting, the oldest is dropped, and cancel
		 * evicts its cache entry so a later getView queues it again. E.g. with 22 waiting, one is
		 * removed and the new job brings the count back to 22.
		 */
		public void execute(AsyncImageLoader r) {
			synchronized (mQueue) {
				mQueue.remove(r);
				if (mQueue.size() > MAX_QUEUE_SIZE) {
					mQueue.removeFirst().cancel();
				}
				mQueue.addLast(r);
				// Wakes one waiting worker, and with one thread that worker is the only consumer.
				mQueue.notify();
			}
		}

		private class PoolWorker extends Thread {
			private boolean mRunning = true;

			@Override
			public void run() {
				while (mRunning) {
					Runnable r;

					synchronized (mQueue) {
						// The condition is checked in a loop so the worker waits again after a
						// spurious wakeup, and interruptions are ignored.
						while (mQueue.isEmpty() && mRunning) {
							try {
								mQueue.wait();
							} catch (InterruptedException ignored) {
							}
						}
						r = mQueue.removeFirst();
					}
					try {
						// Runs outside the lock so new requests can be queued during a slow
						// decode. RuntimeExceptions are logged so the single worker thread keeps
						// running.
						r.run();
					} catch (RuntimeException e) {
						LogMgr.showLog("RuntimeException");
					}
				}
				LogMgr.showLog("PoolWorker finished");
			}
		}
	}
	
	public static class ImageLoadingArgs {
		ContentResolver mContentResolver;
		Handler mHandler;
		ReplaceableBitmapDrawable mDrawable;
		Uri mUri;

		public ImageLoadingArgs(ContentResolver contentResolver,
				Handler handler, ReplaceableBitmapDrawable drawable, Uri uri) {
			this.mContentResolver = contentResolver;
			this.mHandler = handler;
			this.mDrawable = drawable;
			this.mUri = uri;
		}
	}
	
	public static class AsyncImageLoader implements Runnable {
		protected ImageLoadingArgs mArgs = null;

		public AsyncImageLoader(ImageLoadingArgs args) {
			mArgs = args;
		}

		public void run() {
			// The decode runs on the worker thread, and only the setBitmap call is posted to the
			// Handler, so the drawable is touched on the Handler's thread.
			final Bitmap bitmap = loadThumbnail(mArgs.mContentResolver,
					mArgs.mUri);
			if (bitmap != null) {
				final ReplaceableBitmapDrawable d = mArgs.mDrawable;
				if (d != null) {
					mArgs.mHandler.post(new Runnable() {
						@Override
						public void run() {
							d.setBitmap(bitmap);
						}
					});
				} else {
					LogMgr.showLog("ImageLoader.run() - FastBitmapDrawable is null for uri: "
							+ mArgs.mUri);
				}
			} else {
				LogMgr.showLog("ImageLoader.run() - bitmap is null for uri: "
						+ mArgs.mUri);
			}

		}

		public void cancel() {
			sImageCache.remove(ContentUris.parseId(mArgs.mUri));
		}

		@Override
		public boolean equals(Object o) {
			// Equality and hashCode depend only on the URI, which is what lets execute's remove
			// find a queued duplicate.
			return o != null && o instanceof AsyncImageLoader
					&& mArgs.mUri != null
					&& mArgs.mUri.equals(((AsyncImageLoader) o).mArgs.mUri);
		}

		@Override
		public int hashCode() {
			return mArgs.mUri.hashCode();
		}
	}

	private static Bitmap loadThumbnail(ContentResolver cr, Uri uri) {
		// Samsung devices, matched under either capitalisation of the manufacturer name, get the
		// larger MINI_KIND thumbnail and other devices get MICRO_KIND. Both are looked up by the
		// image id at the end of the URI.
		if (Build.MANUFACTURER.contains("samsung")
				|| Build.MANUFACTURER.contains("Samsung")) {
			return MediaStore.Images.Thumbnails.getThumbnail(cr, ContentUris.parseId(uri),
					MediaStore.Images.Thumbnails.MINI_KIND, sBitmapOptions);
		} else {
			return MediaStore.Images.Thumbnails.getThumbnail(cr, ContentUris.parseId(uri),
					MediaStore.Images.Thumbnails.MICRO_KIND, sBitmapOptions);
		}
	}
}
