/*
 * A compound view holding two company license photo slots, business license and code license. Each
 * slot has a placeholder area and an image view. Tapping a placeholder opens a dialog with only a
 * select option, while tapping a shown image opens one with view, select and delete. Each choice
 * reaches the helper as the id of the tapped view, which tells the host both the slot and which
 * view was tapped. The host stores pictures through the setters, which also load the image and
 * switch the slot between placeholder and image.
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
 * 公司认证信息
 */
@SuppressLint("NewApi")
public class LayoutCompanyAuthenInput extends LinearLayout implements
		LayoutCompanyInputInterface {
	/**
	 * Last picture given to setLicensePictureBusiness; null means the slot shows its placeholder.
	 */
	private PhotoEntity mLicenseBusiness;
	private PhotoEntity mLicensePictureCode;

	private RelativeLayout mRlBusinessLicense;
	private RelativeLayout mRlCodeLicense;
	private CornerSquareImageView mImgBusinessLicense;
	private CornerSquareImageView mImgCodeLicense;

	/**
	 * Each method receives the tapped view's id as pType. For example, select from the business
	 * placeholder gives R.id.rl_business_license, and select from the business image gives
	 * R.id.img_business_license.
	 */
	public interface LayoutCompayAuthenInputHelper {
		public void onClickView(int pType);

		public void onClickSelect(int pType);

		public void onClickDelete(int pType);
	}

	private LayoutCompayAuthenInputHelper mHelper;

	public void setOnLayoutCompayAuthenInputHelper(
			LayoutCompayAuthenInputHelper pHelper) {
		mHelper = pHelper;
	}

	/**
	 * Kept because displayDialog creates the dialog and inflates its layout from this context.
	 */
	private Context mContext;

	public LayoutCompanyAuthenInput(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public LayoutCompanyAuthenInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public LayoutCompanyAuthenInput(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	/**
	 * Inflates into this view (attach is true) and wires all four tappable views to displayDialog,
	 * each passing its own id.
	 */
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = layoutInflater.inflate(
				R.layout.layout_company_authentication_input, this, true);
		mRlBusinessLicense = (RelativeLayout) parent
				.findViewById(R.id.rl_business_license);
		mRlCodeLicense = (RelativeLayout) parent
				.findViewById(R.id.rl_code_license);
		mImgBusinessLicense = (CornerSquareImageView) parent
				.findViewById(R.id.img_business_license);
		mImgCodeLicense = (CornerSquareImageView) parent
				.findViewById(R.id.img_code_license);
		mRlBusinessLicense.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		mRlCodeLicense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		mImgBusinessLicense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});
		mImgCodeLicense.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				displayDialog(v.getId());
			}
		});

	}

	/**
	 * Builds a new dialog on every tap; the switch on fromViewId picks the one-option or the
	 * three-option form.
	 */
	private void displayDialog(final int fromViewId) {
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
		switch (fromViewId) {
		case R.id.rl_business_license:
			viewTop.setText(R.string.infofillin_dialog_select);
			viewTop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no helper set, the option still closes the dialog.
					if (mHelper != null) {
						mHelper.onClickSelect(fromViewId);
					}
					dialog.dismiss();
				}
			});
			// A placeholder has no picture to view or delete, so the middle and bottom rows are
			// hidden.
			setDisMiss(viewMiddle, viewBottom);
			break;
		case R.id.rl_code_license:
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
		case R.id.img_business_license:
			setListener(fromViewId, dialog, viewTop, viewMiddle, viewBottom);
			break;
		case R.id.img_code_license:
			setListener(fromViewId, dialog, viewTop, viewMiddle, viewBottom);
			break;
		default:
			break;
		}
		dialog.setViewVertical(view);
		// Touches outside don't close the dialog; each option dismisses it after notifying the
		// helper.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	private void setDisMiss(TextView viewMiddle, TextView viewBottom) {
		viewMiddle.setVisibility(View.GONE);
		viewBottom.setVisibility(View.GONE);
	}

	/**
	 * Three-option form for a slot that already shows an image: top views, middle selects and
	 * bottom deletes, each reporting fromViewId.
	 */
	private void setListener(final int fromViewId, final CustomDialog dialog,
			TextView viewTop, TextView viewMiddle, TextView viewBottom) {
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
	public PhotoEntity getLicensePictureBusiness() {
		return mLicenseBusiness;
	}

	@Override
	public void setLicensePictureBusiness(PhotoEntity licensePicture) {
		mLicenseBusiness = licensePicture;
		// Local pictures load from the URI string built from their content id, and remote ones
		// from the server thumbnail path; null passes an empty string. The take-photo icon is
		// given for all three drawable arguments.
		ImageUtil.showImage(licensePicture != null ? licensePicture.isLocal() ? AlbumUtil
				.uriId2UriString(licensePicture.getContentId()) : licensePicture
				.getServerPathThumbnail() : "", mImgBusinessLicense, ImageUtil
				.getOptions(
						R.drawable.icon_take_photo,
						R.drawable.icon_take_photo,
						R.drawable.icon_take_photo
				), null);
		// After this call only one of placeholder and image is visible: null shows the
		// placeholder, any picture shows the image.
		if (licensePicture == null) {
			mRlBusinessLicense.setVisibility(View.VISIBLE);
			mImgBusinessLicense.setVisibility(View.GONE);
		} else {
			mRlBusinessLicense.setVisibility(View.GONE);
			mImgBusinessLicense.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public PhotoEntity getLicensePictureCode() {
		return mLicensePictureCode;
	}

	@Override
	public void setLicensePictureCode(PhotoEntity licensePicture) {
		// Mirrors setLicensePictureBusiness for the code license slot, with the same loading and
		// visibility rules.
		mLicensePictureCode = licensePicture;
		ImageUtil.showImage(licensePicture != null ? licensePicture.isLocal() ? AlbumUtil
				.uriId2UriString(licensePicture.getContentId()) : licensePicture
				.getServerPathThumbnail() : "", mImgCodeLicense, ImageUtil
				.getOptions(
						R.drawable.icon_take_photo,
						R.drawable.icon_take_photo,
						R.drawable.icon_take_photo
				), null);
		if (licensePicture == null) {
			mRlCodeLicense.setVisibility(View.VISIBLE);
			mImgCodeLicense.setVisibility(View.GONE);
		} else {
			mRlCodeLicense.setVisibility(View.GONE);
			mImgCodeLicense.setVisibility(View.VISIBLE);
		}
	}

}
