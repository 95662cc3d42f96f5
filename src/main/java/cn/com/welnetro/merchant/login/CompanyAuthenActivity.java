/*
 * Collects a company's name, address, contact person and phone number, plus two photos: a business
 * license and an organization code certificate. It validates the form, then uploads both photos to
 * an OSS bucket and posts their URLs with the form fields to the registration service. A submit
 * click runs the field checks, then postFileImageBusiness, which checks both photos and uploads
 * the first. Its success callback calls postFileImageCode, whose success callback calls
 * postRegistSaveConsignorInfo. The mTxt fields and pathBusiness are written early in this chain
 * and read at its end, so the steps only work in that order.
 */
package cn.com.welnetro.merchant.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.album.AlbumActivity;
import cn.com.welnetro.merchant.album.AlbumUtil;
import cn.com.welnetro.merchant.album.PhotoEntity;
import cn.com.welnetro.merchant.album.PictureViewerUtil;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.personalcenter.ServiceAgreementActivity;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.BitmapTools;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//企业认证
public class CompanyAuthenActivity extends BaseChildActivity {
	/**
	 * Request codes tell onActivityResult which screen returned; REQ_PICTURE_VIEWER has no case
	 * there, so results from the viewer are ignored.
	 */
	private static final int REQ_SELECT_BUSINESS = 1;
	private static final int REQ_SELECT_CODE = 2;
	private static final int REQ_PICTURE_VIEWER = 3;
	private CheckBox cb_check;
	private TextView et_company, et_address, et_connector, et_phone;
	private LayoutCompanyAuthenInput mLayoutCompanyAuthenInput;
	/**
	 * pathBusiness and pathCode hold the public URLs built after each upload. The mTxt fields are
	 * captured during validation and read later inside the second upload's callback, so they must
	 * be set before postFileImageBusiness runs.
	 */
	private String pathCode,pathBusiness,mTxtCompanyPhone,mTxtCompanyName,mTxtCompanyAddress,mTxtCompanyContacts;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_company_authentication);
	}

	@Override
	protected void processExtra() {
	}

	@Override
	protected void initWidgets() {
		// mTxtTitle and mImgLeft are not declared here and are inherited from BaseChildActivity.
		mTxtTitle.setText(R.string.company_authentication);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Must run before the listener setup below, because mLayoutCompanyAuthenInput is
		// dereferenced right away and would otherwise still be null.
		findViewById();
		// 服务条款
		findViewById(R.id.tv_service_agreement).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								CompanyAuthenActivity.this,
								ServiceAgreementActivity.class);
						intent.putExtra("caluseFlag", 0);
						startActivity(intent);
					}
				});
		// 跳过
		findViewById(R.id.tv_skip).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CompanyAuthenActivity.this,
								RegisterSuccessActivity.class);
						startActivity(intent);
						finish();
					}
				});
		// 提交
		findViewById(R.id.tv_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in a fixed order: name, address, contact, phone, then the
						// agreement checkbox. The first failure shows a toast and stops, so later
						// fields are neither read nor checked. Each text field is tested for
						// emptiness and then for special characters.
						mTxtCompanyName = et_company.getText().toString();
						if (CommonUtil.objectIsNull(mTxtCompanyName)) {
							MethodUtil.showToast(CompanyAuthenActivity.this,
									"请输入公司全名");
						} else if (CommonUtil.isSpecialString(mTxtCompanyName)) {
							MethodUtil.showToast(CompanyAuthenActivity.this,
									"公司全名不能包含特殊字符");
						} else {
							mTxtCompanyAddress = et_address.getText()
									.toString();
							if (CommonUtil.objectIsNull(mTxtCompanyAddress)) {
								MethodUtil.showToast(
										CompanyAuthenActivity.this, "请输入公司详细地址");
							} else if (CommonUtil
									.isSpecialString(mTxtCompanyAddress)) {
								MethodUtil.showToast(
										CompanyAuthenActivity.this,
										"公司详细地址不能包含特殊字符");
							} else {
								mTxtCompanyContacts = et_connector.getText()
										.toString();
								if (CommonUtil
										.objectIsNull(mTxtCompanyContacts)) {
									MethodUtil.showToast(
											CompanyAuthenActivity.this,
											"请输入联系人");
								} else if (CommonUtil
										.isSpecialString(mTxtCompanyContacts)) {
									MethodUtil.showToast(
											CompanyAuthenActivity.this,
											"联系人不能包含特殊字符");
								} else {
									mTxtCompanyPhone = et_phone.getText()
											.toString();
									if (CommonUtil
											.objectIsNull(mTxtCompanyPhone)) {
										MethodUtil.showToast(
												CompanyAuthenActivity.this,
												"请输入联系电话");
									} else if (!mTxtCompanyPhone
											.startsWith("0")) {
										MethodUtil.showToast(
												CompanyAuthenActivity.this,
												"联系电话必须以0开头");
									} else if (mTxtCompanyPhone.length() > 12
											|| mTxtCompanyPhone.length() < 11) {
										MethodUtil.showToast(
												CompanyAuthenActivity.this,
												"请输入正确的联系电话");
									} else if (!cb_check.isChecked()) {
										MethodUtil.showToast(
												CompanyAuthenActivity.this,
												"请选择服务条款");
									} else {
										// 上传营业执照
										postFileImageBusiness();
									}
								}
							}
						}
					}
				});

		mLayoutCompanyAuthenInput
				.setOnLayoutCompayAuthenInputHelper(new LayoutCompanyAuthenInput.LayoutCompayAuthenInputHelper() {
					@Override
					public void onClickView(int viewID) {
						// The list always holds the business license at index 0 and the code
						// certificate at index 1, which is why the two cases below open the viewer
						// at 0 and 1.
						PhotoEntity photoEntityBusiness = mLayoutCompanyAuthenInput.getLicensePictureBusiness();
						PhotoEntity photoEntityCode = mLayoutCompanyAuthenInput.getLicensePictureCode();
						List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
						photoEntities.add(photoEntityBusiness);
						photoEntities.add(photoEntityCode);

						switch (viewID) {
						case R.id.img_business_license:
							PictureViewerUtil.goToPictureViewerActivity(
									CompanyAuthenActivity.this, photoEntities, 0,
									false, REQ_PICTURE_VIEWER);
							break;
						case R.id.img_code_license:
							PictureViewerUtil.goToPictureViewerActivity(
									CompanyAuthenActivity.this, photoEntities, 1,
									false, REQ_PICTURE_VIEWER);
							break;
						default:
							break;
						}
					}

					@Override
					public void onClickSelect(int viewID) {
						// Both picker kinds share this single-selection, camera-enabled, no-crop
						// intent and differ only in request code.
						Intent intent = new Intent(CompanyAuthenActivity.this,AlbumActivity.class);
						intent.putExtra("choose_album_multiple", false);
						intent.putExtra("camera_enable", true);
						intent.putExtra("crop_enable", false);
						intent.putExtra("return_home", false);

						switch (viewID) {
						case R.id.img_business_license:
						// Both the image and its surrounding layout open the picker, whereas the
						// viewer and delete only react to the image IDs.
						case R.id.rl_business_license:
							startActivityForResult(intent, REQ_SELECT_BUSINESS);
							break;
						case R.id.img_code_license:
						case R.id.rl_code_license:
							startActivityForResult(intent, REQ_SELECT_CODE);
							break;
						default:
							break;
						}
					}

					@Override
					public void onClickDelete(int viewID) {
						// Clearing a slot stores null, which postFileImageBusiness then reports as
						// a missing photo.
						switch (viewID) {
						case R.id.img_business_license:
							mLayoutCompanyAuthenInput
									.setLicensePictureBusiness(null);
							break;
						case R.id.img_code_license:
							mLayoutCompanyAuthenInput.setLicensePictureCode(null);
							break;
						default:
							break;
						}
					}
				});
	}

	private void findViewById() {
		// 公司全名
		et_company = (TextView) findViewById(R.id.et_company);
		// 公司地址
		et_address = (TextView) findViewById(R.id.et_address);
		// 联系人
		et_connector = (TextView) findViewById(R.id.et_connector);
		// 联系电话
		et_phone = (TextView) findViewById(R.id.et_phone);
		// 服务条款
		cb_check = (CheckBox) findViewById(R.id.cb_check);
		// 公司认证图片
		mLayoutCompanyAuthenInput = (LayoutCompanyAuthenInput) findViewById(R.id.layoutCompanyAuthenInput);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SELECT_BUSINESS:
			// -1 is the value of Activity.RESULT_OK. The picker returns a URI string under
			// key_photo_uri, which is stored as an ID in a local PhotoEntity; AlbumUtil.uriId2Path
			// later turns that ID back into a file path for upload.
			if (-1 == resultCode && null != data) {
				String photoPathLicenseStr = data.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(photoPathLicenseStr));
				mLayoutCompanyAuthenInput.setLicensePictureBusiness(modelPhoto);
			}
			break;
		case REQ_SELECT_CODE:
			if (-1 == resultCode && null != data) {
				String picBackPathStr = data.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(picBackPathStr));
				mLayoutCompanyAuthenInput.setLicensePictureCode(modelPhoto);
			}
			break;
		default:
			break;
		}
	}

	// 上传营业执照
	private void postFileImageBusiness() {
		// 获取营业执照
		final PhotoEntity photoEntityBusiness = mLayoutCompanyAuthenInput
				.getLicensePictureBusiness();
		// Both photos are checked before the loading dialog appears, so these early exits leave no
		// dialog open.
		if (photoEntityBusiness == null) {
			MethodUtil.showToast(this, "请添加公司营业执照");
		} else {

			// 获取组织代码
			final PhotoEntity photoEntityCode = mLayoutCompanyAuthenInput
					.getLicensePictureCode();
			if (photoEntityCode == null) {
				MethodUtil.showToast(this, "请添加公司组织代码证");
			} else {
				this.showLoadingDialog(false);
				String path = AlbumUtil.uriId2Path(CompanyAuthenActivity.this,
						photoEntityBusiness.getContentId());

				// The photo is decoded by BitmapTools.getimage and re-saved by createFile as a new
				// JPEG, and it is that new file which is uploaded. If saving fails, the dialog
				// closes and nothing is sent, without any toast.
				Bitmap bmp = BitmapTools.getimage(path);
				String saveimgpath = createFile(bmp);
				if (saveimgpath == null) {
					hideLoadingDialog();
					return;
				}

				// The key joins the app path, "merchant/", the content ID and the current millis
				// with no separator between the last two; for example, ID 42 at millis 1000 gives
				// FILE_APP_PATH + "merchant/421000". Resubmitting the same photo therefore writes
				// a new object.
				final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/"
						+ photoEntityBusiness.getContentId()
						+ System.currentTimeMillis();
				final PutObjectRequest put = new PutObjectRequest(
						AliyuncsUtil.BUCKET_NAME, objectKey, saveimgpath);
				// The progress callback is left empty, so no upload progress is shown.
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request,
							long currentSize, long totalSize) {

					}
				});
				AliyuncsUtil.getOss().asyncPutObject(
						put,
						new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request,
									PutObjectResult result) {
								// 上传code码
								pathBusiness = AliyuncsUtil.ENDPOINT + "/"
										+ AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
								System.out.println("--path= "+pathBusiness);
								
								// The second upload starts only after the first succeeds, and the
								// loading dialog stays open between the two uploads.
								postFileImageCode(photoEntityCode);
							}

							@Override
							public void onFailure(PutObjectRequest request,
									ClientException clientExcepion,
									ServiceException serviceException) {
								// The toast goes through the UI-thread helper because this
								// callback is not assumed to run on the main thread.
								hideLoadingDialog();
								MethodUtil.showToastOnUiThread(CompanyAuthenActivity.this, "上传失败");
								// 请求异常
								if (clientExcepion != null) {
									// 本地异常如网络异常等
									clientExcepion.printStackTrace();
								}
								if (serviceException != null) {
									// 服务异常
									Log.e("ErrorCode",
											serviceException.getErrorCode());
									Log.e("RequestId",
											serviceException.getRequestId());
									Log.e("HostId",
											serviceException.getHostId());
									Log.e("RawMessage",
											serviceException.getRawMessage());
								}
							}
						});
			}
		}
	}

	// 上传组织代码证
	private void postFileImageCode(final PhotoEntity photoEntityCode) {
		// Uses the same decode, re-save and key scheme as the business license upload.
		String path = AlbumUtil.uriId2Path(CompanyAuthenActivity.this,
				photoEntityCode.getContentId());

		Bitmap bmp = BitmapTools.getimage(path);
		String saveimgpath = createFile(bmp);
		if (saveimgpath == null) {
			hideLoadingDialog();
			return;
		}

		 final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/"
				+ photoEntityCode.getContentId()
				+ System.currentTimeMillis();
		 final PutObjectRequest put = new PutObjectRequest(
				AliyuncsUtil.BUCKET_NAME, objectKey, saveimgpath);
		 put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request,
					long currentSize, long totalSize) {

			}
		});
		 AliyuncsUtil.getOss().asyncPutObject(
				put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						// The dialog is hidden here and shown again by postRegistSaveConsignorInfo
						// for the HTTP request.
						hideLoadingDialog();
						// 组织代码证图片url
						pathCode = AliyuncsUtil.ENDPOINT + "/"
								+ AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
						System.out.println("--path= "+pathCode);
						// The user ID and account come from the stored login, not from the form.
						UserInfo userInfo = LoginUtil.getLoginUserInfo(CompanyAuthenActivity.this);
						String userId = userInfo.getUserId();
						String account = userInfo.getAccount();
						postRegistSaveConsignorInfo(userId,account,mTxtCompanyName,mTxtCompanyAddress,mTxtCompanyContacts,mTxtCompanyPhone,pathBusiness,pathCode);
						
					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						hideLoadingDialog();
						MethodUtil.showToastOnUiThread(CompanyAuthenActivity.this, "上传失败");
						// 请求异常
						if (clientExcepion != null) {
							// 本地异常如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode",
									serviceException.getErrorCode());
							Log.e("RequestId",
									serviceException.getRequestId());
							Log.e("HostId",
									serviceException.getHostId());
							Log.e("RawMessage",
									serviceException.getRawMessage());
						}
					}
				});
	}

	
	/**
	 * Sends the four form fields and both image URLs to the saveConsignorInfo endpoint over HTTPS,
	 * with the body built by RequestData.postRegistSaveConsignorInfo.
	 */
	private void postRegistSaveConsignorInfo(String userId,
			String account, String companyName, String companyAddress,
			String companyContacts, String companyPhone,
			String licensePicUrl, String orgCodeUrl) {
		RequestDao requestDao = new RequestDao(new RequestCallbackDao() {
			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				// The finish callback is where the request's loading dialog is closed; noResponse
				// adds nothing.
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				ResultBase resultObj = JSONUtil.parseToJavaBean(responseJson,
						ResultBase.class);
				// A result of 0 opens RegisterSuccessActivity and closes this screen. Any other
				// result shows the server's description and keeps the form open, so the next
				// submit uploads both photos again under new keys.
				switch (resultObj.getResult()) {
				case 0: {
					//注册完成成功
					Intent intent = new Intent(CompanyAuthenActivity.this,RegisterSuccessActivity.class);
					startActivity(intent);
					close();
				}
					break;
				default:
					MethodUtil.showToast(CompanyAuthenActivity.this,
							resultObj.getDescription());
					break;
				}
			}
		});
		requestDao.requestDataByPostHttps(this,
				"/AppApi/regist/saveConsignorInfo.json",
				RequestData.postRegistSaveConsignorInfo(userId, account, companyName, companyAddress, companyContacts, companyPhone, licensePicUrl, orgCodeUrl));
		// The dialog is shown after the request is issued and is hidden by the finish callback.
		showLoadingDialog(false);
	}
	private void close() {
		finish();
	}
	/**
	 * 创建文件
	 */
	private String createFile(Bitmap bitmap) {
		// Encodes the bitmap as a JPEG at quality 100 into memory, then writes it to external
		// storage root under the current millis plus ".jpg". It returns that path, or null if an
		// IOException occurs.
		String strPhotoPath = null;
		ByteArrayOutputStream bos = null;
		try {
			strPhotoPath = Environment.getExternalStorageDirectory()
					+ File.separator + System.currentTimeMillis() + ".jpg";
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] photoBytes = bos.toByteArray();
			if (photoBytes != null) {
				FileOutputStream fos = new FileOutputStream(new File(strPhotoPath));
				try {
					fos.write(photoBytes);
				} finally {
					// The inner finally closes the file stream even if the write throws; that
					// exception then reaches the catch below, which nulls the returned path.
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			strPhotoPath = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strPhotoPath;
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
	protected String getActivityName() {
		return CompanyAuthenActivity.class.getName();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen explicitly, and the event is still passed on to the
		// superclass handler.
		if (keyCode == event.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
