/*
 * Shared base for the album screens. processExtra reads the selection mode, crop settings and
 * previously selected photos from the Intent into protected fields, filling in defaults.
 * initWidgets then sets up a three-column grid. In multiple-choice mode it also shows the
 * selection count and a done button that returns the selection. getWidth and getHeight give the
 * grid adapter a square cell size.
 */
package cn.com.welnetro.merchant.album;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseApplication;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.utils.DirMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumCommonActivity extends BaseChildActivity implements GridViewListener {

    private static final int DEFAULT_COLUMN_NUM = 3;

    protected BaseApplication mApplication;
    protected GridView mGridView;
    protected CommonImageGridViewAdapter mAdapter;
    protected boolean mIsChooseMultiple, mCropEnable;
    protected List<PhotoEntity> mSelectedPictureList;
    protected String mCropOutputPath;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_common_album);
    }

    @Override
    protected void processExtra() {
        // Every field below reads from this activity's own Intent, so subclasses see the caller's
        // settings.
        mApplication = (BaseApplication) getApplicationContext();
        mIsChooseMultiple = getIntent().getBooleanExtra("choose_album_multiple", false);
        mCropEnable = getIntent().getBooleanExtra("crop_enable", false);
        mCropOutputPath = getIntent().getStringExtra("crop_output_path");
        // An absent or empty crop path falls back to DirMgr.PATH_CROP.
        if(TextUtils.isEmpty(mCropOutputPath)) {
            mCropOutputPath = DirMgr.PATH_CROP;
        }
        mSelectedPictureList = (ArrayList<PhotoEntity>) getIntent().getSerializableExtra("key_selected_picture_list");
        // From here on mSelectedPictureList is never null; later code calls size(), clear() and
        // addAll on it.
        if(null == mSelectedPictureList) {
            mSelectedPictureList = new ArrayList<PhotoEntity>();
        }
    }

    @Override
    protected void initWidgets() {
        mGridView = (GridView) findViewById(R.id.ActivityCommonAlbum$gridview);
        mGridView.setNumColumns(DEFAULT_COLUMN_NUM);
        // mTxtRight1 shows the selected count only in multiple-choice mode.
        mTxtRight1.setVisibility(mIsChooseMultiple ? View.VISIBLE : View.GONE);
        if(mIsChooseMultiple) {
            mTxtRight2.setText(R.string.album_done);
            mTxtRight2.setVisibility(View.VISIBLE);
            mTxtRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done returns this activity's own Intent, with the current selection added,
                    // as the OK result.
                    Intent intent = getIntent();
                    intent.putExtra("key_selected_picture_list", (Serializable) mSelectedPictureList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mTxtRight2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed on every resume, so changes made in screens started from here
        // appear on return.
        mTxtRight1.setText("" + mSelectedPictureList.size());
    }

    @Override
    protected String getActivityName() {
        return AlbumCommonActivity.class.getName();
    }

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
    public int getWidth() {
        // Subtracts a 30-pixel gap for each of the two gaps between three columns. For a 720-pixel
        // grid: (720 - 60) / 3 = 220. Returns 0 before the grid view exists.
        return null != mGridView ? (mGridView.getWidth() - 30 * (DEFAULT_COLUMN_NUM - 1)) / DEFAULT_COLUMN_NUM : 0;
    }

    @Override
    public int getHeight() {
        // Height equals width, so every cell is square.
        return getWidth();
    }
}
