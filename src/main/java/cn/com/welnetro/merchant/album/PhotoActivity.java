/*
 * Shows one album's pictures in the grid set up by AlbumCommonActivity and answers its caller
 * through the activity result. processExtra must run before initWidgets, because the title and the
 * adapter both read mAlbum. In multiple choice, each tap swaps the list entry for a new
 * PhotoEntity with the opposite tick and keeps mSelectedPictureList in step with it. In single
 * choice, a tap ends the screen with RESULT_OK. Back and the left image both return
 * RESULT_CANCELED with the selection and the album.
 */
package cn.com.welnetro.merchant.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * The pictures of one album. Single choice returns the tapped picture as key_photo_uri. Multiple
 * choice ticks pictures in and out of the selection; going back returns the selection and the
 * album with its ticks, at the album's position.
 */
public class PhotoActivity extends AlbumCommonActivity {

	/**
	 * Read from the intent in processExtra. Its picture list feeds the grid and takes the tick
	 * changes, and the album is sent back when the user leaves.
	 */
	private AlbumEntity mAlbum;

	@Override
	protected void processExtra() {
		super.processExtra();
		mAlbum = (AlbumEntity) getIntent().getSerializableExtra(AlbumEntity.class.getName());
	}

	@Override
	protected void initWidgets() {
		super.initWidgets();
		mTxtTitle.setText(mAlbum.getName());
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final List<PhotoEntity> list = mAlbum.getPictureList();
		mGridView.setAdapter(mAdapter = new CommonImageGridViewAdapter(this, list, false, mIsChooseMultiple, false, true, false, false));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoEntity photo = list.get(position);
				if (mIsChooseMultiple) {
					// The tapped entity is replaced rather than changed, since PhotoEntity offers
					// no checked setter. The new one is a local picture with the same contentId.
					PhotoEntity toggled = new PhotoEntity(photo.getContentId(), !photo.isChecked());
					list.set(position, toggled);
					// Removes every selected entry with this contentId, so a picture is never
					// listed twice. If the new tick is on, the fresh entity is added back just
					// below.
					for (Iterator<PhotoEntity> it = mSelectedPictureList.iterator(); it.hasNext();) {
						if (it.next().getContentId() == photo.getContentId()) {
							it.remove();
						}
					}
					if (toggled.isChecked()) {
						mSelectedPictureList.add(toggled);
					}
					// The right text shows how many pictures are selected.
					mTxtRight1.setText("" + mSelectedPictureList.size());
					mAdapter.notifyDataSetChanged();
				} else {
					Intent intent = getIntent();
					// The answer goes on the same intent that started this screen.
					intent.putExtra("key_photo_uri", AlbumUtil.uriId2UriString(photo.getContentId()));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		// Sent even with RESULT_CANCELED, so the caller still gets the selection made here.
		intent.putExtra("key_selected_picture_list", (Serializable) mSelectedPictureList);
		intent.putExtra(AlbumEntity.class.getName(), mAlbum);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected String getActivityName() {
		return PhotoActivity.class.getName();
	}
}
