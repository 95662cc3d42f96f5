/*
 * Collects a company's name, address, contact, phone and two licence pictures, then submits them
 * for review. A submit click validates the four text fields and starts a chain:
 * postFileImageBusiness, then postFileImageCode, then postRegistSaveConsignorInfo. Each picture
 * step either uploads a newly picked picture to OSS and continues from the success callback, or
 * skips straight to the next step. pathBusiness and pathCode carry the server URLs to the final
 * request, and the two flags decide which pictures need uploading. When an existing record arrives
 * in the intent, initData prefills everything and replaces the picture listener set in
 * initWidgets.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import cn.com.welnetro.merchant.login.LayoutCompanyAuthenInput;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.UserInfo;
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
import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名： 公司认证
 */
public class DataAuthenticationCompanyActivity extends
		BaseChildActivity {

	/**
	 * Request codes for the album and viewer screens. onActivityResult has no case for
	 * REQ_PICTURE_VIEWER, so the viewer's result changes nothing here.
	 */
	private static final int REQ_SELECT_BUSINESS = 1;
	private static final int REQ_SELECT_CODE = 2;
	private static final int REQ_PICTURE_VIEWER = 3;

	/**
	 * Input fields bound in findViewById. Their text is read only when submit is clicked.
	 */
	private TextView et_company;
	private TextView et_address;
	private TextView et_connector;
	private TextView et_phone;

	private LayoutCompanyAuthenInput mLayoutCompanyAuthenInput;

	/**
	 * Field values are copied here at submit time because the upload callbacks later pass them to
	 * the save request, after the click handler has returned.
	 */
	private String mTxtCompanyName;
	private String mTxtCompanyAddress;
	private String mTxtCompanyContacts;
	private String mTxtCompanyPhone;
	/**
	 * Server URLs sent as licensePic and orgCode. They are seeded from the prefilled record in
	 * initData, or rebuilt as ENDPOINT/BUCKET/objectKey after a successful upload.
	 */
	private String pathBusiness;
	private String pathCode;
	/**
	 * True means the picture in that slot was picked or removed locally, so it must be uploaded.
	 * False means the existing server URL in pathBusiness or pathCode is reused. Set in
	 * onActivityResult and in the second listener's onClickDelete.
	 */
	private boolean postFileImageBusinessFlag = false;
	private boolean postFileImageCodeFlag = false;
	/**
	 * The existing record from the intent, or null when there is none. In that case initData
	 * leaves every field empty and the first picture listener stays in effect.
	 */
	private ResultCustomerIntoCustomerCenter result;

	protected void doSetContentView() {
		setContentView(R.layout.activity_data_authentication_company);
	}

	/**
	 * The extra is keyed by the model's class name, so the caller must use the same key.
	 */
	protected void processExtra() {
		result = (ResultCustomerIntoCustomerCenter) getIntent()
				.getSerializableExtra(
						ResultCustomerIntoCustomerCenter.class.getName());
	}

	/**
	 * findViewById must run before the picture listener is attached, because it assigns
	 * mLayoutCompanyAuthenInput. initData runs last so its listener, when a record exists,
	 * replaces the one set here.
	 */
	protected void initWidgets() {
		mTxtTitle.setText(R.string.company_authentication);
		mImgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		findViewById();

		// 提交事件
		findViewById(R.id.tv_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						// Fields are checked in order: name, address, contact, phone. The first
						// failure shows a toast and stops. Uploading starts only when all four
						// pass.
						mTxtCompanyName = et_company.getText().toString();
						if (CommonUtil.objectIsNull(mTxtCompanyName)) {
							MethodUtil.showToast(
									DataAuthenticationCompanyActivity.this,
									"请输入公司全名");
						} else if (CommonUtil
								.isSpecialString(mTxtCompanyName)) {
							MethodUtil
									.showToast(
											DataAuthenticationCompanyActivity.this,
											"公司全名不能包含特殊字符");
						} else {
							mTxtCompanyAddress = et_address.getText()
									.toString();
							if (CommonUtil
									.objectIsNull(mTxtCompanyAddress)) {
								MethodUtil
										.showToast(
												DataAuthenticationCompanyActivity.this,
												"请输入公司详细地址");
							} else if (CommonUtil
									.isSpecialString(mTxtCompanyAddress)) {
								MethodUtil
										.showToast(
												DataAuthenticationCompanyActivity.this,
												"公司详细地址不能包含特殊字符");
							} else {
								mTxtCompanyContacts = et_connector.getText()
										.toString();
								if (CommonUtil
										.objectIsNull(mTxtCompanyContacts)) {
									MethodUtil
											.showToast(
													DataAuthenticationCompanyActivity.this,
													"请输入联系人");
								} else if (CommonUtil
										.isSpecialString(mTxtCompanyContacts)) {
									MethodUtil
											.showToast(
													DataAuthenticationCompanyActivity.this,
													"联系人不能包含特殊字符");
								} else {
									mTxtCompanyPhone = et_phone.getText()
											.toString();
									if (CommonUtil
											.objectIsNull(mTxtCompanyPhone)) {
										MethodUtil
												.showToast(
														DataAuthenticationCompanyActivity.this,
														"请输入联系电话");
									} else if (!mTxtCompanyPhone
											.startsWith("0")) {
										MethodUtil
												.showToast(
														DataAuthenticationCompanyActivity.this,
														"联系电话必须以0开头");
									} else if (!(mTxtCompanyPhone
											.length() > 12 || mTxtCompanyPhone
											.length() < 11)){
										postFileImageBusiness();
									} else {
										MethodUtil
												.showToast(
														DataAuthenticationCompanyActivity.this,
														"请输入正确的联系电话");
									}
								}
							}
						}

					}
				});
		// 公司营业执照或组织代码证
		mLayoutCompanyAuthenInput
				.setOnLayoutCompayAuthenInputHelper(new LayoutCompanyAuthenInput.LayoutCompayAuthenInputHelper() {
					@Override
					public void onClickView(int paramInt) {
						// The viewer always gets a two-item list, business first and code second.
						// Index 0 or 1 picks which one opens. Either entry may be null if that
						// slot is empty.
						PhotoEntity photoEntityBusiness = mLayoutCompanyAuthenInput
								.getLicensePictureBusiness();
						PhotoEntity photoEntityCode = mLayoutCompanyAuthenInput
								.getLicensePictureCode();

						List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
						photoEntities.add(photoEntityBusiness);
						photoEntities.add(photoEntityCode);

						switch (paramInt) {
						case R.id.img_business_license:
							PictureViewerUtil
									.goToPictureViewerActivity(
											DataAuthenticationCompanyActivity.this,
											photoEntities,
											0,
											false,
											REQ_PICTURE_VIEWER);
							break;
						case R.id.img_code_license:
							PictureViewerUtil
									.goToPictureViewerActivity(
											DataAuthenticationCompanyActivity.this,
											photoEntities,
											1,
											false,
											REQ_PICTURE_VIEWER);
							break;
						default:
							break;
						}
					}

					@Override
					public void onClickSelect(int paramInt) {
						// Opens the album for a single picture, with the camera allowed and
						// cropping off. The request code alone tells onActivityResult which slot
						// receives the result. The picture and the row ids of a slot map to the
						// same request.
						Intent intent = new Intent(
								DataAuthenticationCompanyActivity.this,
								AlbumActivity.class);
						intent.putExtra(
								"choose_album_multiple",
								false);
						intent.putExtra(
								"camera_enable",
								true);
						intent.putExtra(
								"crop_enable",
								false);
						intent.putExtra(
								"return_home",
								false);
						switch (paramInt) {
						// 营业执照
						case R.id.img_business_license:
						case R.id.rl_business_license:
							startActivityForResult(intent,
									REQ_SELECT_BUSINESS);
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
					public void onClickDelete(int paramInt) {
						// Only clears the slot. Without a prefilled record, the flag becomes true
						// once a new picture is picked.
						switch (paramInt) {
						// 营业执照
						case R.id.img_business_license:
							mLayoutCompanyAuthenInput
									.setLicensePictureBusiness(null);
							break;
						case R.id.img_code_license:
							mLayoutCompanyAuthenInput
									.setLicensePictureCode(null);
							break;
						default:
							break;
						}
					}
				});
		initData();
	}

	private void findViewById() {
		// company
		et_company = (TextView) findViewById(R.id.et_company);
		// address
		et_address = (TextView) findViewById(R.id.et_address);
		// connector
		et_connector = (TextView) findViewById(R.id.et_connector);
		// phone
		et_phone = (TextView) findViewById(R.id.et_phone);

		mLayoutCompanyAuthenInput = (LayoutCompanyAuthenInput) findViewById(R.id.layoutCompanyAuthenInput);
	}

	/**
	 * Prefilled pictures are marked non-local and use the server path as their thumbnail.
	 * pathBusiness and pathCode are seeded so unchanged pictures are submitted with their existing
	 * URLs.
	 */
	private void initData() {
		// company
		if (result != null) {
			et_company.setText(result.getCompanyName());
			// address
			et_address.setText(result.getCompanyAddress());
			// connector
			et_connector.setText(result.getCompanyContacts());
			// phone
			et_phone.setText(result.getCompanyPhone());
			// businessLicense
			PhotoEntity modelPhoto = new PhotoEntity();
			if (!TextUtils.isEmpty(result.getLicensePic())) {
				modelPhoto.setLocal(false);
				modelPhoto.setServerPathThumbnail(result.getLicensePic());
				mLayoutCompanyAuthenInput
						.setLicensePictureBusiness(modelPhoto);
				pathBusiness = result.getLicensePic();
			}
			// codeLicense
			if (!TextUtils.isEmpty(result.getOrgCode())) {
				PhotoEntity modelPhoto1 = new PhotoEntity();
				modelPhoto1.setLocal(false);
				modelPhoto1.setServerPathThumbnail(result.getOrgCode());
				mLayoutCompanyAuthenInput.setLicensePictureCode(modelPhoto1);
				pathCode = result.getOrgCode();
			}

			// This listener differs from the first in onClickView, which shows server originals,
			// and in onClickDelete, which sets the flags.
			mLayoutCompanyAuthenInput
					.setOnLayoutCompayAuthenInputHelper(new LayoutCompanyAuthenInput.LayoutCompayAuthenInputHelper() {
						@Override
						public void onClickView(int paramInt) {
							PhotoEntity photoEntityBusiness = new PhotoEntity();
							// While a slot is unchanged, the viewer gets a fresh entity holding
							// the record's server original path rather than the thumbnail entity.
							// Once the flag is set, it shows whatever the layout now holds: a
							// local pick, or null after a delete.
							if (postFileImageBusinessFlag) {
								photoEntityBusiness = mLayoutCompanyAuthenInput
										.getLicensePictureBusiness();
							} else {
								photoEntityBusiness.setLocal(false);
								photoEntityBusiness.setServerPathOriginal(result
										.getLicensePic());
							}
							PhotoEntity photoEntityCode = new PhotoEntity();
							if (postFileImageCodeFlag) {
								photoEntityCode = mLayoutCompanyAuthenInput
										.getLicensePictureCode();
							} else {
								photoEntityCode.setLocal(false);
								photoEntityCode.setServerPathOriginal(result
										.getOrgCode());
							}
							List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
							photoEntities.add(photoEntityBusiness);
							photoEntities.add(photoEntityCode);
							switch (paramInt) {
							case R.id.img_business_license:
								PictureViewerUtil
										.goToPictureViewerActivity(
												DataAuthenticationCompanyActivity.this,
												photoEntities, 0, false,
												REQ_PICTURE_VIEWER);
								break;
							case R.id.img_code_license:
								PictureViewerUtil
										.goToPictureViewerActivity(
												DataAuthenticationCompanyActivity.this,
												photoEntities, 1, false,
												REQ_PICTURE_VIEWER);
								break;
							default:
								break;
							}
						}

						@Override
						public void onClickSelect(int paramInt) {
							Intent intent = new Intent(
									DataAuthenticationCompanyActivity.this,
									AlbumActivity.class);
							intent.putExtra(
									"choose_album_multiple",
									false);
							intent.putExtra(
									"camera_enable",
									true);
							intent.putExtra(
									"crop_enable",
									false);
							intent.putExtra(
									"return_home",
									false);
							switch (paramInt) {
							case R.id.img_business_license:
							case R.id.rl_business_license:
								startActivityForResult(intent,
										REQ_SELECT_BUSINESS);
								break;
							case R.id.img_code_license:
							case R.id.rl_code_license:
								startActivityForResult(intent,
										REQ_SELECT_CODE);
								break;
							default:
								break;
							}
						}

						@Override
						public void onClickDelete(int paramInt) {
							switch (paramInt) {
							case R.id.img_business_license:
								mLayoutCompanyAuthenInput
										.setLicensePictureBusiness(null);
								// Setting the flag after a delete stops the empty slot from
								// falling back to the server URL. Submitting then needs a new
								// pick, because postFileImageBusiness rejects a null picture.
								postFileImageBusinessFlag = true;
								break;
							case R.id.img_code_license:
								mLayoutCompanyAuthenInput
										.setLicensePictureCode(null);
								postFileImageCodeFlag = true;
								break;
							default:
								break;
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SELECT_BUSINESS:
			if (Activity.RESULT_OK == resultCode && data != null) {
				String uriString = data
						.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil
						.uriString2UriId(uriString));
				mLayoutCompanyAuthenInput
						.setLicensePictureBusiness(modelPhoto);
				postFileImageBusinessFlag = true;
			}
			break;
		case REQ_SELECT_CODE:
			if (Activity.RESULT_OK == resultCode && data != null) {
				String uriString = data
						.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil
						.uriString2UriId(uriString));
				mLayoutCompanyAuthenInput.setLicensePictureCode(modelPhoto);
				postFileImageCodeFlag = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both slots must hold a picture before anything is uploaded. The code step starts only after
	 * the business step finishes, so pathBusiness is final before the save request is built.
	 */
	private void postFileImageBusiness() {
		final PhotoEntity photoEntityUp = mLayoutCompanyAuthenInput
				.getLicensePictureBusiness();
		if (photoEntityUp == null) {
			MethodUtil.showToast(DataAuthenticationCompanyActivity.this,
					"请添加公司营业执照");
		} else {
			final PhotoEntity photoEntityCode = mLayoutCompanyAuthenInput
					.getLicensePictureCode();
			if (photoEntityCode == null) {
				MethodUtil.showToast(DataAuthenticationCompanyActivity.this,
						"请添加公司组织代码证");
			} else {
				// The dialog stays up through both uploads. It is hidden on a createFile failure,
				// on an upload failure, or in postFileImageCode before the save request.
				this.showLoadingDialog(false);
				if (postFileImageBusinessFlag) {
					// A local pick travels from content id to file path to bitmap via
					// BitmapTools.getimage, then is re-encoded by createFile into a temporary
					// JPEG. That temporary file is what gets uploaded.
					String pathUp = AlbumUtil.uriId2Path(this,
							photoEntityUp.getContentId());
					
					Bitmap bitmap = BitmapTools
							.getimage(pathUp);
					
					String path = createFile(bitmap);
					
					// The key is FILE_APP_PATH + "merchant/" + content id + current milliseconds,
					// so re-submitting the same picture yields a new key. For example, id 42 at
					// millis 1000 gives "merchant/421000".
					final String objectKey = AliyuncsUtil.FILE_APP_PATH
							+ "merchant/" + photoEntityUp.getContentId()
							+ System.currentTimeMillis();
					// A null path means createFile caught an IOException. The chain stops here
					// with no toast, and the user must submit again.
					if (path == null) {
						hideLoadingDialog();
						return;
					}
					PutObjectRequest put = new PutObjectRequest(
							AliyuncsUtil.BUCKET_NAME, objectKey, path);

					// 异步上传时可以设置进度回调
					put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
						@Override
						public void onProgress(PutObjectRequest request,
								long currentSize, long totalSize) {
						}
					});

					// 异步上传
					AliyuncsUtil
							.getOss()
							.asyncPutObject(
									put,
									new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
										@Override
										public void onSuccess(
												PutObjectRequest request,
												PutObjectResult result) {
											// The stored URL is the public form
											// ENDPOINT/BUCKET/objectKey. It must be set before
											// postFileImageCode, which eventually reads it.
											pathBusiness = AliyuncsUtil.ENDPOINT
													+ "/"
													+ AliyuncsUtil.BUCKET_NAME
													+ "/" + objectKey;

											System.out.println("--path= "
													+ pathBusiness);

											// The dialog is left showing because the chain
											// continues.
											postFileImageCode(photoEntityCode);
										}

										@Override
										public void onFailure(
												PutObjectRequest request,
												ClientException clientExcepion,
												ServiceException serviceException) {
											// Upload failure hides the dialog, tells the user and
											// logs the error; the user can submit again.
											hideLoadingDialog();
											// The UI-thread toast variant is used because this
											// callback comes from the OSS asynchronous upload.
											MethodUtil.showToastOnUiThread(DataAuthenticationCompanyActivity.this, "上传失败");
											// 请求异常
											if (clientExcepion != null) {
												// 本地异常如网络异常等
												clientExcepion
														.printStackTrace();
											}
											if (serviceException != null) {
												// 服务异常
												Log.e("ErrorCode",
														serviceException
																.getErrorCode());
												Log.e("RequestId",
														serviceException
																.getRequestId());
												Log.e("HostId",
														serviceException
																.getHostId());
												Log.e("RawMessage",
														serviceException
																.getRawMessage());
											}
										}
									});
				} else {
					// No new business picture, so the URL seeded in initData is reused.
					postFileImageCode(photoEntityCode);
				}
			}
		}
	}

	/**
	 * Mirrors the business step. On success it hides the dialog and sends the save request with
	 * both URLs. With no new code picture, it sends the request at once using the seeded pathCode.
	 */
	private void postFileImageCode(PhotoEntity photoEntityCode) {
		if (postFileImageCodeFlag) {
			String pathUp = AlbumUtil.uriId2Path(this,
					photoEntityCode.getContentId());
			
			Bitmap bitmap = BitmapTools
					.getimage(pathUp);
			
			String path = createFile(bitmap);
			
			final String objectKey = AliyuncsUtil.FILE_APP_PATH
					+ "merchant/" + photoEntityCode.getContentId()
					+ System.currentTimeMillis();
			if (path == null) {
				hideLoadingDialog();
				return;
			}
			PutObjectRequest put = new PutObjectRequest(
					AliyuncsUtil.BUCKET_NAME, objectKey, path);

			// 异步上传时可以设置进度回调
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request,
						long currentSize, long totalSize) {
				}
			});

			// 异步上传
			AliyuncsUtil
					.getOss()
					.asyncPutObject(
							put,
							new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
								@Override
								public void onSuccess(
										PutObjectRequest request,
										PutObjectResult result) {
									// The dialog is hidden here and shown again by
									// postRegistSaveConsignorInfo once the request is dispatched.
									hideLoadingDialog();
									
									pathCode = AliyuncsUtil.ENDPOINT
											+ "/"
											+ AliyuncsUtil.BUCKET_NAME
											+ "/" + objectKey;
									
									// userId and account come from the stored login, not from this
									// form.
									UserInfo userInfo = LoginUtil.getLoginUserInfo(DataAuthenticationCompanyActivity.this);
									String userId = userInfo.getUserId();
									String account = userInfo.getAccount();
									postRegistSaveConsignorInfo(userId, account, mTxtCompanyName, mTxtCompanyAddress, mTxtCompanyContacts, mTxtCompanyPhone, pathBusiness, pathCode);
								}

								@Override
								public void onFailure(
										PutObjectRequest request,
										ClientException clientExcepion,
										ServiceException serviceException) {
									hideLoadingDialog();
									MethodUtil.showToastOnUiThread(DataAuthenticationCompanyActivity.this, "上传失败");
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
										Log.e("HostId", serviceException.getHostId());
										Log.e("RawMessage",
												serviceException.getRawMessage());
									}
								}
							});
		} else {
			UserInfo userInfo = LoginUtil.getLoginUserInfo(DataAuthenticationCompanyActivity.this);
			String userId = userInfo.getUserId();
			String account = userInfo.getAccount();
			postRegistSaveConsignorInfo(userId, account, mTxtCompanyName, mTxtCompanyAddress, mTxtCompanyContacts, mTxtCompanyPhone, pathBusiness, pathCode);
		}
	}
	
	/**
	 * Posts the eight values over HTTPS. A result of 0 stores auditStatus 0 in shared preferences
	 * and closes the screen. Any other code shows the server's description and leaves the form
	 * open for another try.
	 */
	private void postRegistSaveConsignorInfo(String userId, String account,
			String companyName, String companyAddress,
			String companyContacts, String companyPhone, String licensePic, String orgCode) {
		RequestDao requestDao = new RequestDao(
				new RequestCallbackDao() {
					@Override
					public void callback(Object json) {
						ResultBase result = JSONUtil
								.parseToJavaBean(json,
										ResultBase.class);
						switch (result.getResult()) {
						case 0:
							MethodUtil
									.showToast(
											DataAuthenticationCompanyActivity.this,
											"资料已提交,耐心等待审核");
							new SharedPreferencesUtil(
									DataAuthenticationCompanyActivity.this)
									.saveInt("auditStatus", 0);

							close();
							break;
						default:
							MethodUtil.showToast(
									DataAuthenticationCompanyActivity.this,
									result.getDescription());
							break;
						}
					}
					@Override
					public void finish() {
						// Hides the dialog shown at the end of this method.
						hideLoadingDialog();
					}
					@Override
					public void noResponse() {
					}
				});

		requestDao.requestDataByPostHttps(
				DataAuthenticationCompanyActivity.this,
				"/AppApi/regist/saveConsignorInfo.json",
				RequestData.postRegistSaveConsignorInfo(
						userId, account, companyName, companyAddress,
						companyContacts, companyPhone, licensePic, orgCode));
		// The dialog is shown after dispatch and hidden by the request's finish callback.
		showLoadingDialog(false);
	}
	
	/**
	 * 请求后关闭页面
	 */
	private void close() {
		finish();
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 in memory, then writes it to the external storage
	 * root as current-millis.jpg. Returns that path, or null after an IOException.
	 */
	private String createFile(Bitmap photoBtymap) {
		ByteArrayOutputStream byteStream = null;
		File file = null;
		String path = null;
		try {
			// 外部存储根目录
			String filePath = Environment.getExternalStorageDirectory()
					+ File.separator;
			// 路径和文件名
			path = filePath + System.currentTimeMillis() + ".jpg";

			byteStream = new ByteArrayOutputStream();
			photoBtymap.compress(android.graphics.Bitmap.CompressFormat.JPEG,
					100, byteStream);
			byte[] buffer = byteStream.toByteArray();
			if (buffer != null) {
				// 写入磁盘
				file = new File(path);
				// The inner finally closes the file stream even when the write throws. The outer
				// catch then turns the failure into a null return.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					fileOutputStream.write(buffer);
				} finally {
					fileOutputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Resetting the path tells both upload steps to hide the dialog and stop.
			path = null;
		} finally {
			if (byteStream != null) {
				try {
					byteStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * The base class's switch hooks do nothing on this screen.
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
		// Returns the fully qualified class name as this screen's identifier for the base class.
		return DataAuthenticationCompanyActivity.class.getName();
	}
}
