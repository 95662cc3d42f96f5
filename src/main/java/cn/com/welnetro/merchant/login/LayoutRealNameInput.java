/*
 * Shows three identity-card photo slots (front, back and card held in hand). Each slot is a
 * placeholder area paired with an image view, and taps on either become an option dialog. The
 * three setters store a PhotoEntity, load its local content URI or its server thumbnail into the
 * slot's image view, then show either the placeholder (no photo) or the image (photo set). A tap
 * on a placeholder offers only select, while a tap on an image offers view, select and delete.
 * Each option passes the tapped view's id to the registered LayoutRealNameInputHelper, so the id
 * tells both the slot and whether it held a photo.
 */
package cn.com.welnetro.merchant.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumUtil;
import cn.com.welnetro.merchant.album.ImageUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.view.CornerSquareImageView;
import cn.com.welnetro.merchant.view.CustomDialog;

/**
 * 实名认证页面
 */
@SuppressLint("NewApi")
public class LayoutRealNameInput extends LinearLayout implements LayoutRealNameInputInterface {

	/** 所在Context */
	private Context mContext;
	/** 身份证正面 */
	private RelativeLayout mRlIdCardUpSide;
	/** 身份证反面面 */
	private RelativeLayout mRlIdCardBackSide;
	/** 点击处理接口 */
	private LayoutRealNameInputHelper mHelper;
	/** 手持身份证 */
	private RelativeLayout mRlIdCardHold;
	/** 身份证正面 */
	private CornerSquareImageView mImgIdCardUpSide;
	/** 身份证反面 */
	private CornerSquareImageView mImgIdCardBackSide;
	/** 手持身份证 */
	private CornerSquareImageView mImgIdCardHold;

	/** 身份证正面 */
	private PhotoEntity mLicensePictureUp;
	/** 身份证背面 */
	private PhotoEntity mLicensePictureBack;
	/** 手持身份证 */
	private PhotoEntity mLicensePictureHold;

	/**
	 * May be left unset or set to null; every dialog option then only dismisses the dialog and
	 * notifies no one.
	 */
	public void setOnLayoutRealNameInputHelper(LayoutRealNameInputHelper helper) {
		mHelper = helper;
	}

	/**
	 * All three constructors keep the context for later dialog creation and inflate the same
	 * children, so the view behaves the same whether built from XML or from code.
	 */
	public LayoutRealNameInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public LayoutRealNameInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public LayoutRealNameInput(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflated children are added to this view and the returned
		// view is this layout itself, so the findViewById calls below search the new children.
		View view = infalter
				.inflate(R.layout.layout_real_name_authentication_input, this, true);
		this.mRlIdCardUpSide = (RelativeLayout) view.findViewById(R.id.rl_idcard_upSide);
		this.mRlIdCardBackSide = (RelativeLayout) view.findViewById(R.id.rl_idcard_backSide);
		this.mRlIdCardHold = (RelativeLayout) view.findViewById(R.id.rl_idcard_hold);
		this.mImgIdCardUpSide = (CornerSquareImageView) view.findViewById(R.id.img_idcard_upSide);
		this.mImgIdCardBackSide = (CornerSquareImageView) view.findViewById(R.id.img_idcard_backSide);
		this.mImgIdCardHold = (CornerSquareImageView) view.findViewById(R.id.img_idcard_hold);
		// All six views use the same handler and pass their own id, which lets displayDialog tell
		// placeholder taps (rl_* ids) from image taps (img_* ids).
		this.mRlIdCardUpSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		this.mRlIdCardBackSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		this.mRlIdCardHold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		this.mImgIdCardUpSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		this.mImgIdCardBackSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		this.mImgIdCardHold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
	}

	/** 图片点击 */
	private void displayDialog(final int fromViewId) {
		// A fresh dialog is built on every tap, with the title and the judge layout turned off, so
		// only the three-row body from layout_dialog_01 is shown.
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitleUsable(false);
		dialog.setJudgeLayoutUsable(false);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_dialog_01, null);
		TextView viewTop = (TextView) view
				.findViewById(R.id.LayoutDialog01$txt_top);
		TextView viewMiddle = (TextView) view
				.findViewById(R.id.LayoutDialog01$txt_middle);
		TextView viewBottom = (TextView) view
				.findViewById(R.id.LayoutDialog01$txt_bottom);
		// An image id means the slot already holds a photo, so all three rows are filled. A
		// placeholder id means the slot is empty, so only the top row is used, relabelled as
		// select. Any other id leaves the rows as inflated, with no listeners.
		switch (fromViewId) {
		case R.id.img_idcard_upSide:
			setListener(fromViewId, dialog, viewTop, viewMiddle, viewBottom);
			break;
		case R.id.img_idcard_backSide:
			setListener(fromViewId, dialog, viewTop, viewMiddle, viewBottom);
			break;
		case R.id.img_idcard_hold:
			setListener(fromViewId, dialog, viewTop, viewMiddle, viewBottom);
			break;
		case R.id.rl_idcard_upSide:
			viewTop.setText(R.string.infofillin_dialog_select);
			// Select reports which placeholder was tapped and then closes the dialog; with no
			// helper set, the dialog only closes.
			viewTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHelper != null) {
						mHelper.onClickSelect(fromViewId);
					}
					dialog.dismiss();
				}
			});
			setDisMiss(viewMiddle, viewBottom);
			break;
		case R.id.rl_idcard_backSide:
			viewTop.setText(R.string.infofillin_dialog_select);
			viewTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHelper != null) {
						mHelper.onClickSelect(fromViewId);
					}
					dialog.dismiss();
				}
			});
			setDisMiss(viewMiddle, viewBottom);
			break;
		case R.id.rl_idcard_hold:
			viewTop.setText(R.string.infofillin_dialog_select);
			viewTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHelper != null) {
						mHelper.onClickSelect(fromViewId);
					}
					dialog.dismiss();
				}
			});
			setDisMiss(viewMiddle, viewBottom);
			break;
		default:
			break;
		}
		dialog.setViewVertical(view);
		// Touches outside the dialog are ignored, so an option row is the intended way to close
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 底部两个隐藏 */
	private void setDisMiss(TextView viewMiddle, TextView viewBottom) {
		// GONE rather than INVISIBLE, so the dialog shrinks to the single select row instead of
		// keeping two blank rows.
		viewMiddle.setVisibility(View.GONE);
		viewBottom.setVisibility(View.GONE);
	}

	/** 监听 */
	private void setListener(final int fromViewId, final CustomDialog dialog,TextView viewTop,
			TextView viewMiddle, TextView viewBottom) {
		// The top, middle and bottom rows map to view, select and delete. Each row passes the
		// image view's id to the helper, skips the call when no helper is set, and dismisses the
		// dialog afterwards in every case.
		viewTop.setText(R.string.infofillin_dialog_view);
		viewTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHelper != null) {
					mHelper.onClickView(fromViewId);
				}
				dialog.dismiss();
			}
		});
		viewMiddle.setText(R.string.infofillin_dialog_select);
		viewMiddle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHelper != null) {
					mHelper.onClickSelect(fromViewId);
				}
				dialog.dismiss();
			}
		});
		viewBottom.setText(R.string.infofillin_dialog_delete);
		viewBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHelper != null) {
					mHelper.onClickDelete(fromViewId);
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	public PhotoEntity getLicensePictureUpSide() {
		return mLicensePictureUp;
	}

	@Override
	public void setLicensePictureUpSide(PhotoEntity licensePicture) {
		// The entity is stored before anything is loaded, so the getter reflects the latest call
		// even when it passes null. A local photo is shown from the URI string built from its
		// content id and a remote one from its server thumbnail; null gives an empty path.
		mLicensePictureUp = licensePicture;
		String path = "";
		if (licensePicture != null) {
			if (licensePicture.isLocal()) {
				path = AlbumUtil.uriId2UriString(licensePicture.getContentId());
			} else {
				path = licensePicture.getServerPathThumbnail();
			}
		}
		ImageUtil.showImage(
				path,
				mImgIdCardUpSide,
				ImageUtil.getOptions(R.drawable.icon_take_photo,
						R.drawable.icon_take_photo, R.drawable.icon_take_photo),
				null);
		// After this step exactly one of the pair is visible. Null shows the tappable placeholder
		// and hides the image, and any entity does the reverse, which decides whether the next tap
		// opens the select-only dialog or the full one.
		if (licensePicture == null) {
			mRlIdCardUpSide.setVisibility(View.VISIBLE);
			mImgIdCardUpSide.setVisibility(View.GONE);
		} else {
			mRlIdCardUpSide.setVisibility(View.GONE);
			mImgIdCardUpSide.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public PhotoEntity getLicensePictureBackSide() {
		return mLicensePictureBack;
	}

	@Override
	public void setLicensePictureBackSide(PhotoEntity licensePicture) {
		// Same steps as setLicensePictureUpSide, applied to the back-side slot and its views.
		mLicensePictureBack = licensePicture;
		String path = "";
		if (licensePicture != null) {
			if (licensePicture.isLocal()) {
				path = AlbumUtil.uriId2UriString(licensePicture.getContentId());
			} else {
				path = licensePicture.getServerPathThumbnail();
			}
		}
		ImageUtil.showImage(
				path,
				mImgIdCardBackSide,
				ImageUtil.getOptions(R.drawable.icon_take_photo,
						R.drawable.icon_take_photo, R.drawable.icon_take_photo),
				null);
		if (licensePicture == null) {
			mRlIdCardBackSide.setVisibility(View.VISIBLE);
			mImgIdCardBackSide.setVisibility(View.GONE);
		} else {
			mRlIdCardBackSide.setVisibility(View.GONE);
			mImgIdCardBackSide.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public PhotoEntity getLicensePictureHold() {
		return mLicensePictureHold;
	}

	@Override
	public void setLicensePictureHold(PhotoEntity licensePicture) {
		// Same steps as setLicensePictureUpSide, applied to the hand-held slot and its views.
		mLicensePictureHold = licensePicture;
		String path = "";
		if (licensePicture != null) {
			if (licensePicture.isLocal()) {
				path = AlbumUtil.uriId2UriString(licensePicture.getContentId());
			} else {
				path = licensePicture.getServerPathThumbnail();
			}
		}
		ImageUtil.showImage(
				path,
				mImgIdCardHold,
				ImageUtil.getOptions(R.drawable.icon_take_photo,
						R.drawable.icon_take_photo, R.drawable.icon_take_photo),
				null);
		if (licensePicture == null) {
			mRlIdCardHold.setVisibility(View.VISIBLE);
			mImgIdCardHold.setVisibility(View.GONE);
		} else {
			mRlIdCardHold.setVisibility(View.GONE);
			mImgIdCardHold.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * onClickView and onClickDelete only ever receive img_* ids, while onClickSelect can receive
	 * either an rl_* or an img_* id.
	 */
	public static interface LayoutRealNameInputHelper {
		/** 选取 */
		void onClickSelect(int fromViewId);

		/** 删除 */
		void onClickDelete(int fromViewId);

		/** 查看 */
		void onClickView(int fromViewId);
	}
}
