/*
 * Image picker grid built on AlbumCommonActivity. QueryAlbumTask reads MediaStore images in the
 * background, groups them into one AlbumEntity per bucket, and fills the shared mList. If
 * camera_enable is set, the grid has a camera cell in front of the albums. Tapping an album opens
 * PhotoActivity. onActivityResult routes each returning screen by request code: it returns the
 * result, sends a single pick to PictureEditorActivity for cropping, or merges selection changes
 * back into the grid. Captured or cropped files are inserted into MediaStore on a worker thread
 * before the activity finishes with single_result set.
 */
package cn.com.welnetro.merchant.album;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.business.BaseAsyncTask;
import cn.com.welnetro.merchant.utils.DirMgr;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片显示相关的，Intent参数说明：
 * 1，camera_enable : 是否显示摄像按钮
 * 2，choose_album_multiple：相册是否可以多选
 * 3，crop_enable：是否开启编辑
 * 4，crop_output_path：编辑过的图片输出路径
 * 5，key_selected_picture_list：已选图片列表
 */
public class AlbumActivity extends AlbumCommonActivity {

    public static final int SELECT_CAMERA = 1, SELECT_ALBUM = 2, SELECT_CAMERA_OR_ALBUM = 3;
    /**
     * Request codes that onActivityResult uses to tell which launched screen is returning.
     */
    private static final int REQ_PHOTO = 1, REQ_CAMERA = 2, REQ_CROP = 3;
    private List<AlbumEntity> mList;
    /**
     * Full path of the photo file handed to the camera app. It is saved and restored through
     * instance state so the REQ_CAMERA branch can still find the file if this activity is
     * recreated while the camera runs.
     */
    private String mPhotoCameraName;
    private boolean mCameraEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The task's onPostExecute writes into mList and mAdapter, so both must exist by the time
        // it runs on the main thread.
        new QueryAlbumTask().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mPhotoCameraName", mPhotoCameraName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPhotoCameraName = savedInstanceState.getString("mPhotoCameraName");
    }

    @Override
    protected void processExtra() {
        super.processExtra();
        mCameraEnable = getIntent().getBooleanExtra("camera_enable", false);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        mTxtLeft.setText("手机相册");
        mTxtLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setAdapter(mAdapter = new CommonImageGridViewAdapter(this, mList = new ArrayList<AlbumEntity>(), true, false, false, true, false, mCameraEnable));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is the camera cell. When the camera cell is enabled it sits at
                // position 0, so album positions are shifted by one: position 1 is mList index 0.
                AlbumEntity entity = (AlbumEntity) parent.getAdapter().getItem(position);
                if (null != entity) {
                    // Reuses this activity's own Intent so the caller's extras (crop, multiple,
                    // output path) travel on to PhotoActivity.
                    Intent intent = getIntent();
                    intent.setClass(AlbumActivity.this, PhotoActivity.class);
                    intent.putExtra("return_home", false);
                    intent.putExtra("position", mCameraEnable ? position - 1 : position);
                    intent.putExtra(AlbumEntity.class.getName(), entity);
                    intent.putExtra("key_selected_picture_list", (Serializable) mSelectedPictureList);
                    startActivityForResult(intent, REQ_PHOTO);
                } else if (mCameraEnable) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is the current millisecond timestamp, placed under
                    // DirMgr.PATH_CAMERA.
                    mPhotoCameraName = DirMgr.PATH_CAMERA + "/" + TimeUtil.getTimestampMS(AlbumActivity.this) + ".jpg";
                    Uri localUri = Uri.fromFile(new File(mPhotoCameraName));
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, localUri);
                    startActivityForResult(intent, REQ_CAMERA);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQ_PHOTO:
                if (null != data) {
                    if (RESULT_OK == resultCode) { // 单图操作
                        // The condition reduces to "multiple choice or no cropping". Only a
                        // single-choice pick with crop enabled goes on to the editor.
                        if (mIsChooseMultiple || (!mIsChooseMultiple && !mCropEnable)) {
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            data.setClass(this, PictureEditorActivity.class);
                            data.putExtra("crop_output_path", mCropOutputPath);
                            startActivityForResult(data, REQ_CROP);
                        }
                    } else {
                        // A non-OK return with data means the user only browsed. The selection
                        // list is replaced with the one PhotoActivity sent back. If a valid
                        // position came back, the album entry at that index is swapped for the
                        // returned copy, so its changes show in the grid.
                        mSelectedPictureList.clear();
                        mSelectedPictureList.addAll((ArrayList<PhotoEntity>) data.getSerializableExtra("key_selected_picture_list"));
                        int position = data.getIntExtra("position", -1);
                        if (position >= 0) {
                            mList.remove(position);
                            mList.add(position, (AlbumEntity) data.getSerializableExtra(AlbumEntity.class.getName()));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQ_CAMERA:
                // resultCode is not checked here. Whether the camera wrote the file decides what
                // happens, and nothing happens if no file exists.
                final File file = new File(mPhotoCameraName);
                if (file.exists()) {
                    if (mCropEnable) {
                        Intent intent = new Intent(this, PictureEditorActivity.class);
                        intent.putExtra("key_photo_path", mPhotoCameraName);
                        intent.putExtra("crop_output_path", mCropOutputPath);
                        intent.putExtra("return_home", false);
                        startActivityForResult(intent, REQ_CROP);
                    } else {
                        // insertImage copies the file into MediaStore, which is disk work. It runs
                        // in doInBackground while a non-cancelable loading dialog covers the
                        // screen.
                        new AsyncTask<Object, Object, Object>() {
                            Intent intent;

                            @Override
                            protected void onPreExecute() {
                                showLoadingDialog("图片处理中", false);
                                intent = getIntent();
                                intent.putExtra("key_photo_path", file.getPath());
                            }

                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    // insertImage returns the new content URI as a string. If it
                                    // throws, key_photo_uri is never put, and the result is still
                                    // returned in onPostExecute.
                                    intent.putExtra("key_photo_uri",
                                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
                                } catch (FileNotFoundException e) {
                                    MethodUtil.showToast(AlbumActivity.this, "图片文件丢失，图片处理失败。");
                                    e.printStackTrace();
                                } catch (OutOfMemoryError outOfMemoryError) {
                                    MethodUtil.showToast(AlbumActivity.this, "机身内存不足，图片处理失败。");
                                    outOfMemoryError.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                hideLoadingDialog();
                                // Marks the result as one photo, not a selection list.
                                intent.putExtra("single_result", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }.execute();
                    }
                }
                break;
            case REQ_CROP:
                // Only a successful crop with data continues. The cropped file path is read from
                // the editor's key_photo_path extra and inserted like a camera shot.
                if (RESULT_OK == resultCode && null != data) {
                    final Intent intent = data;
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        protected void onPreExecute() {
                            showLoadingDialog("图片处理中", false);
                        }

                        @Override
                        protected Object doInBackground(Object... params) {
                            try {
                                intent.putExtra("key_photo_uri",
                                        MediaStore.Images.Media.insertImage(getContentResolver(), intent.getStringExtra("key_photo_path"), null, null));
                            } catch (FileNotFoundException e) {
                                MethodUtil.showToast(AlbumActivity.this, "图片文件丢失，图片处理失败。");
                                e.printStackTrace();
                            } catch (OutOfMemoryError outOfMemoryError) {
                                MethodUtil.showToast(AlbumActivity.this, "机身内存不足，图片处理失败。");
                                outOfMemoryError.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            hideLoadingDialog();
                            intent.putExtra("single_result", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }.execute();
                }
                break;
        }
    }

    /**
     * 查询本地相册
     */
    class QueryAlbumTask extends BaseAsyncTask {

        /**
         * Start and end timestamps; their difference is logged as the query time in milliseconds.
         */
        private long t1, t2;

        @Override
        protected void onPreExecute() {
            LogMgr.showLog(AlbumActivity.this, String.valueOf(t1 = TimeUtil.getTimestampMS(AlbumActivity.this)));
            showLoadingDialog(true);
            // The task is registered here and removed in both onPostExecute and onCancelled, so it
            // is unregistered whichever way it ends.
            add(this);
            super.onPreExecute();
        }

        @Override
        protected List<AlbumEntity> doInBackground(Object... params) {
            List<AlbumEntity> list = new ArrayList<AlbumEntity>();
            Cursor cur = null;
            try {
                // Column order fixes the indexes read below: 0 image id, 1 bucket id, 2 bucket
                // name. Rows come newest-modified first.
                cur = MediaStore.Images.Media.query(getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED},
                        null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                // The map keys buckets by id, while list keeps their first-seen order. The first
                // image met in each bucket is its newest one and becomes its cover. Example: rows
                // A(X), B(Y), C(X) give list [X{A, C} cover A, Y{B} cover B].
                Map<String, AlbumEntity> map = new HashMap<String, AlbumEntity>();
                while (cur.moveToNext()) {
                    if (isCancelled()) {
                        // Cancelling throws to leave the loop at once. The catch below then
                        // returns whatever was grouped so far.
                        throw new Exception();
                    }
                    int imageId = cur.getInt(0);
                    String albumId = cur.getString(1);
                    String albumName = cur.getString(2);
                    if (!map.containsKey(albumId)) {
                        AlbumEntity ua = new AlbumEntity();
                        ua.setName(albumName);
                        ua.setContentId(imageId);
                        ua.getPictureList().add(new PhotoEntity(imageId));
                        map.put(albumId, ua);
                        list.add(ua);
                    } else {
                        AlbumEntity ua = map.get(albumId);
                        ua.getPictureList().add(new PhotoEntity(imageId));
                    }
                }
            } catch (Exception e) {
                // Any exception ends the scan; the cursor is still closed in finally and the
                // partial list is returned.
                e.printStackTrace();
            } finally {
                if (null != cur) {
                    cur.close();
                }
            }
            return list;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            // The contents are replaced in place, so the adapter holding the same mList shows the
            // new albums after notifyDataSetChanged.
            mList.clear();
            mList.addAll((List<AlbumEntity>) result);

            mAdapter.notifyDataSetChanged();
            hideLoadingDialog();
            LogMgr.showLog(AlbumActivity.this, "Task Finished --> " + this.toString());
            remove(this);
            LogMgr.showLog(AlbumActivity.this, String.valueOf(t2 = TimeUtil.getTimestampMS(AlbumActivity.this)));
            LogMgr.showLog(AlbumActivity.this, "耗时 --> " + (t2 - t1) + "ms");
        }

        @Override
        protected void onCancelled() {
            remove(this);
            super.onCancelled();
        }
    }
}
