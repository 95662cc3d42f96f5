/*
 * Collects a merchant's real name, ID card number and three ID card photos (front, back and one
 * held by the person), uploads any newly picked photos to Alibaba Cloud OSS, then posts the text
 * fields and photo URLs to the saveCustomerInfo endpoint. When a previous submission arrives in
 * the intent, initData prefills the fields and server pictures and swaps in a picture listener
 * that tracks which slots changed. Three boolean flags shared between onActivityResult, the
 * picture listeners and the upload methods decide whether each slot is uploaded or reuses its
 * server URL. Submission runs as a fixed chain: postFileImageUp, postFileImageBack,
 * postFileImageHold, then postRegistSaveCustomerInfo, each step starting the next from its OSS
 * success callback.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;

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
import cn.com.welnetro.merchant.login.LayoutRealNameInput;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.BitmapTools;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.IdCardUtils;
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

public class DataAuthenticationRealNameActivity extends BaseChildActivity {

	/**
	 * Request codes 1 to 3 tell onActivityResult which picture slot the album result fills; code 4
	 * opens the picture viewer, and its result falls through to the default case and is ignored.
	 */
	private static final int REQ_SELECT_UP = 1;
	private static final int REQ_SELECT_BACK = 2;
	private static final int REQ_SELECT_HOLD = 3;
	private static final int REQ_PICTURE_VIEWER = 4;
	private LayoutRealNameInput mLayoutRealNameInput;
	private TextView et_username;
	private TextView et_id_card;
	/**
	 * Name and ID number are read when the next button is tapped and kept in fields because
	 * postFileImageHold reads them later, after the asynchronous uploads finish.
	 */
	private String mTxtName;
	private String mTxtidCard;
	/**
	 * Server URLs for the three pictures, either prefilled from the previous submission or set by
	 * the upload callbacks; all three are passed unchanged to the save request.
	 */
	private String pathIdCard;
	private String pathBackIdCard;
	private String pathHoldCard;
	private ResultCustomerIntoCustomerCenter result;


	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_data_authentication_realname);
	}

	@Override
	protected void processExtra() {
		// getSerializableExtra returns null when the extra is absent, so result stays null and
		// initData skips the prefill for a first-time submission.
		result = (ResultCustomerIntoCustomerCenter)getIntent().getSerializableExtra(ResultCustomerIntoCustomerCenter.class.getName());
	}

	@Override
	protected void initWidgets() {

		mTxtTitle.setText(R.string.account_manage_real_name);
		mImgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Must run before the listeners and initData below, since both dereference the views it
		// assigns.
		findViewById();

		// Checks run in a fixed order and stop at the first failure: name empty, name with special
		// characters, ID number empty, ID number invalid, then the photo checks inside
		// postFileImageUp.
		findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTxtName = et_username.getText().toString();
				if(CommonUtil.objectIsNull(mTxtName)){

					MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
				}else if(CommonUtil.isSpecialString(mTxtName)){ // 不能输入特殊字符
					MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26");
				}else{
					
					mTxtidCard = et_id_card.getText().toString();
					if(TextUtils.isEmpty(mTxtidCard)){
						MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1");
					}else{

						boolean isValid = IdCardUtils.validateCard(mTxtidCard);
						if(!isValid){
							MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1");
						}else{
							
							// Starts the upload chain; nothing is sent to the server from this
							// handler directly.
							postFileImageUp();
						}
					}
					
				}
				
			}
		});

		// Default picture listener for a first-time submission; initData replaces it when a
		// previous submission exists. Deleting here clears the slot but leaves the upload flags as
		// they are.
		mLayoutRealNameInput.setOnLayoutRealNameInputHelper(new LayoutRealNameInput.LayoutRealNameInputHelper() {

			@Override
			public void onClickView(int resId) {

				PhotoEntity photoEntityUp = mLayoutRealNameInput.getLicensePictureUpSide();
				PhotoEntity photoEntityBack = mLayoutRealNameInput.getLicensePictureBackSide();
				PhotoEntity photoEntityHold = mLayoutRealNameInput.getLicensePictureHold();
				// Order matters: the viewer index 0, 1 or 2 passed below selects front, back and
				// held photo from this list.
				List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
				photoEntities.add(photoEntityUp);
				photoEntities.add(photoEntityBack);
				photoEntities.add(photoEntityHold);

				switch (resId) {
				case R.id.img_idcard_upSide:
					PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 0, false, REQ_PICTURE_VIEWER);
					break;

				case R.id.img_idcard_backSide:
					PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 1, false, REQ_PICTURE_VIEWER);
					break;

				case R.id.img_idcard_hold:
					PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 2, false, REQ_PICTURE_VIEWER);
					break;

				default:
					break;
				}

			}

			@Override
			public void onClickSelect(int resId) {

				// Opens the album for a single picture with the camera allowed and cropping off;
				// the chosen picture comes back as the key_photo_uri extra.
				Intent intent = new Intent(DataAuthenticationRealNameActivity.this, AlbumActivity.class);
				intent.putExtra("choose_album_multiple", false);
				intent.putExtra("camera_enable", true);
				intent.putExtra("crop_enable", false);
				intent.putExtra("return_home", false);

				// Both the slot container and its image route to the same request code, so either
				// tap picks a picture for that slot.
				switch (resId) {
				case R.id.rl_idcard_upSide:
				case R.id.img_idcard_upSide:
					startActivityForResult(intent, REQ_SELECT_UP);
					break;

				case R.id.rl_idcard_backSide:
				case R.id.img_idcard_backSide:
					startActivityForResult(intent, REQ_SELECT_BACK);
					break;

				case R.id.rl_idcard_hold:
				case R.id.img_idcard_hold:
					startActivityForResult(intent, REQ_SELECT_HOLD);
					break;

				default:
					break;
				}

			}

			@Override
			public void onClickDelete(int resId) {

				switch (resId) {
				case R.id.img_idcard_upSide:
					mLayoutRealNameInput.setLicensePictureUpSide(null);
					break;

				case R.id.img_idcard_backSide:
					mLayoutRealNameInput.setLicensePictureBackSide(null);
					break;

				case R.id.img_idcard_hold:
					mLayoutRealNameInput.setLicensePictureHold(null);
					break;

				default:
					break;
				}

			}
		});
		
		// Runs last so that, when a previous submission exists, its listener overwrites the one
		// set above.
		initData();
	}

	private void findViewById() {
		
		et_username = (TextView)findViewById(R.id.et_username);
		et_id_card = (TextView)findViewById(R.id.et_id_card);
		mLayoutRealNameInput = (LayoutRealNameInput) findViewById(R.id.layoutRealNameInput);

	}
	/**
	 * 初始化结果及选择
	 */
	private void initData(){

		// Only a previous submission triggers the prefill; each picture slot is filled only when
		// its server URL is non-empty.
		if(result != null){

			et_username.setText(result.getRealName());
			et_id_card.setText(result.getIdCard());
			PhotoEntity modelPhoto = new PhotoEntity();
			if(!TextUtils.isEmpty(result.getIdCardPic())){

				modelPhoto.setLocal(false);
				modelPhoto.setServerPathThumbnail(result.getIdCardPic());
				mLayoutRealNameInput.setLicensePictureUpSide(modelPhoto);
				// Presetting the path lets an unchanged picture be resubmitted without uploading
				// it again, since its flag stays false.
				pathIdCard = result.getIdCardPic();
			}

			if(!TextUtils.isEmpty(result.getIdCardBackPic())){
				
				PhotoEntity modelPhoto2 = new PhotoEntity();
				modelPhoto2.setLocal(false);
				modelPhoto2.setServerPathThumbnail(result.getIdCardBackPic());
				mLayoutRealNameInput.setLicensePictureBackSide(modelPhoto2);
				pathBackIdCard = result.getIdCardBackPic();
			}


			if(!TextUtils.isEmpty(result.getWithIdCardPic())){
				
				PhotoEntity modelPhoto2 = new PhotoEntity();
				modelPhoto2.setLocal(false);
				modelPhoto2.setServerPathThumbnail(result.getWithIdCardPic());
				mLayoutRealNameInput.setLicensePictureHold(modelPhoto2);
				pathHoldCard = result.getWithIdCardPic();
			}
			// Replacement listener used only for resubmission; unlike the default one, it reads
			// and sets the upload flags per slot.
			mLayoutRealNameInput.setOnLayoutRealNameInputHelper(new LayoutRealNameInput.LayoutRealNameInputHelper() {

				@Override
				public void onClickView(int resId) {

					// While a slot's flag is false the viewer shows the original server picture
					// from result; once a new picture was picked or the old one deleted, it shows
					// whatever the layout now holds.
					PhotoEntity photoEntityUp = new PhotoEntity();
					if(postFileImageUpFlag){
						photoEntityUp = mLayoutRealNameInput.getLicensePictureUpSide();
					}else{
						
						photoEntityUp.setLocal(false);
						photoEntityUp.setServerPathOriginal(result.getIdCardPic());
					}
					PhotoEntity photoEntityBack = new PhotoEntity();
					if(postFileImageBackFlag){
						photoEntityBack = mLayoutRealNameInput.getLicensePictureBackSide();
					}else{
						
						photoEntityBack.setLocal(false);
						photoEntityBack.setServerPathOriginal(result.getIdCardBackPic());
					}
					PhotoEntity photoEntityHold = new PhotoEntity();
					if(postFileImageHoldFlag){
						photoEntityHold = mLayoutRealNameInput.getLicensePictureHold();
					}else{
						
						photoEntityHold.setLocal(false);
						photoEntityHold.setServerPathOriginal(result.getWithIdCardPic());
					}

					List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
					photoEntities.add(photoEntityUp);
					photoEntities.add(photoEntityBack);
					photoEntities.add(photoEntityHold);

					switch (resId) {
					case R.id.img_idcard_upSide:
						PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 0, false, REQ_PICTURE_VIEWER);
						break;

					case R.id.img_idcard_backSide:
						PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 1, false, REQ_PICTURE_VIEWER);
						break;

					case R.id.img_idcard_hold:
						PictureViewerUtil.goToPictureViewerActivity(DataAuthenticationRealNameActivity.this, photoEntities, 2, false, REQ_PICTURE_VIEWER);
						break;

					default:
						break;
					}

				}

				@Override
				public void onClickSelect(int resId) {

					Intent intent = new Intent(DataAuthenticationRealNameActivity.this, AlbumActivity.class);
					intent.putExtra("choose_album_multiple", false);
					intent.putExtra("camera_enable", true);
					intent.putExtra("crop_enable", false);
					intent.putExtra("return_home", false);

					switch (resId) {
					case R.id.rl_idcard_upSide:
					case R.id.img_idcard_upSide:
						startActivityForResult(intent, REQ_SELECT_UP);
						break;

					case R.id.rl_idcard_backSide:
					case R.id.img_idcard_backSide:
						startActivityForResult(intent, REQ_SELECT_BACK);
						break;

					case R.id.rl_idcard_hold:
					case R.id.img_idcard_hold:
						startActivityForResult(intent, REQ_SELECT_HOLD);
						break;

					default:
						break;
					}

				}

				@Override
				public void onClickDelete(int resId) {

					// Deleting marks the slot as changed, so the submission no longer reuses the
					// prefilled URL; postFileImageUp then requires a new picture there, because
					// the slot is now null.
					switch (resId) {
					case R.id.img_idcard_upSide:
						mLayoutRealNameInput.setLicensePictureUpSide(null);
						postFileImageUpFlag = true;
						break;

					case R.id.img_idcard_backSide:
						mLayoutRealNameInput.setLicensePictureBackSide(null);
						postFileImageBackFlag = true;
						break;

					case R.id.img_idcard_hold:
						mLayoutRealNameInput.setLicensePictureHold(null);
						postFileImageHoldFlag = true;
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
		case REQ_SELECT_UP:
			// A cancelled pick or missing data leaves the slot and its flag untouched.
			if(RESULT_OK == resultCode && data != null){

				String uriString = data.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				// The picture is stored as a local content id; the upload later turns that id back
				// into a file path with AlbumUtil.uriId2Path.
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureUpSide(modelPhoto);
				// Setting the flag makes the upload chain send this slot to OSS instead of reusing
				// a server URL.
				postFileImageUpFlag = true;
			}
			break;

		case REQ_SELECT_BACK:
			if(RESULT_OK == resultCode && data != null){

				String uriString = data.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureBackSide(modelPhoto);
				postFileImageBackFlag = true;
			}
			break;

		case REQ_SELECT_HOLD:
			if(RESULT_OK == resultCode && data != null){

				String uriString = data.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureHold(modelPhoto);
				postFileImageHoldFlag = true;
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * True means the slot holds a local picture that must be uploaded; false means the slot keeps
	 * its prefilled server URL. All start false, and only picking a picture or the resubmission
	 * delete handler set them.
	 */
	private boolean postFileImageUpFlag = false;
	private boolean postFileImageBackFlag = false;
	private boolean postFileImageHoldFlag = false;
	/**
	 * First step of the chain: rejects a missing front, back or held photo with a toast, then
	 * uploads the front photo when its flag is set, or passes straight to the back photo.
	 */
	private void postFileImageUp(){
		
		PhotoEntity photoEntityUp = mLayoutRealNameInput.getLicensePictureUpSide();
		if(photoEntityUp == null){
			
			MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u6dfb\u52a0\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
		}else{
			
			PhotoEntity photoEntityBack = mLayoutRealNameInput.getLicensePictureBackSide();
			if(photoEntityBack == null){
				
				MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u6dfb\u52a0\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\u7247");
			}else{
				
				PhotoEntity photoEntityHold = mLayoutRealNameInput.getLicensePictureHold();
				if(photoEntityHold == null){
					
					MethodUtil.showToast(DataAuthenticationRealNameActivity.this, "\u8bf7\u6dfb\u52a0\u672c\u4eba\u624b\u6301\u8eab\u4efd\u8bc1");
				}else{
					// The loading dialog is shown before the first step. Every
					// onFailure hides it.
					showLoadingDialog(false);
					// The dialog stays up across every chained step until a failure, a file error,
					// or the last step before the save request hides it.
					if(postFileImageUpFlag){
						
						String pathUp = AlbumUtil.uriId2Path(this, photoEntityUp.getContentId());
						// The picture is reloaded from its file path and written back out as a
						// JPEG cache file by createFile before upload.
						Bitmap bitmap = BitmapTools.getimage(pathUp);
						String path = createFile(bitmap);
						// createFile returns null on a write error; the chain stops here with the
						// dialog hidden and no toast.
						if(path == null){
							hideLoadingDialog();
							return;
						}

						// Key is the app prefix plus merchant/ plus content id plus current
						// milliseconds; for content id 42 at millis 1000 the tail is
						// merchant/421000, so re-picking the same picture gets a new key.
						final String objectKey = AliyuncsUtil.FILE_APP_PATH +"merchant/"+ photoEntityUp.getContentId() + System.currentTimeMillis();

						PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME , objectKey, path);
						
						put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
							@Override
							public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
							}
						});

						// 异步上传
						AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request, PutObjectResult result) {
								
								// The stored URL is built as endpoint, bucket and key joined by
								// slashes, and that string is what the save request sends.
								pathIdCard = AliyuncsUtil.ENDPOINT+"/"+AliyuncsUtil.BUCKET_NAME+"/"+objectKey;
								System.out.println("--path= "+pathIdCard);
								// Continuing only from onSuccess keeps the uploads sequential; a
								// failure ends the chain after the toast.
								postFileImageBack(photoEntityBack,photoEntityHold);
							}

							@Override
							public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
								// 请求异常
								hideLoadingDialog();
								MethodUtil.showToastOnUiThread(DataAuthenticationRealNameActivity.this, "上传失败");
								if (clientExcepion != null) {
									// 本地异常如网络异常等
									clientExcepion.printStackTrace();
								}
								if (serviceException != null) {
									// 服务异常
									Log.e("ErrorCode", serviceException.getErrorCode());
									Log.e("RequestId", serviceException.getRequestId());
									Log.e("HostId", serviceException.getHostId());
									Log.e("RawMessage", serviceException.getRawMessage());
								}
							}
						});
						

					}else {
						// Unchanged front photo keeps its prefilled pathIdCard.
						postFileImageBack(photoEntityBack,photoEntityHold);
					}
				}
			}
		}
		
	}
	/**
	 * Second step: same pattern as the front photo for the back side, then hands the held photo to
	 * postFileImageHold.
	 */
	private void postFileImageBack(PhotoEntity photoEntityBack,final PhotoEntity photoEntityHold){
		
		if(postFileImageBackFlag){
			
			String pathUp = AlbumUtil.uriId2Path(this, photoEntityBack.getContentId());
			Bitmap bitmap = BitmapTools.getimage(pathUp);
			String path = createFile(bitmap);
			// A failed cache write stops the chain here as in the first step.
			if(path == null){
				hideLoadingDialog();
				return;
			}

			final String objectKey = AliyuncsUtil.FILE_APP_PATH +"merchant/"+ photoEntityBack.getContentId() + System.currentTimeMillis();

			PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME , objectKey, path);
			
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				}
			});

			// 异步上传
			AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					
					pathBackIdCard = AliyuncsUtil.ENDPOINT+"/"+AliyuncsUtil.BUCKET_NAME+"/"+objectKey;
					System.out.println("--path= "+pathBackIdCard);
					// Only a successful back upload advances to the held photo.
					postFileImageHold(photoEntityHold);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					hideLoadingDialog();
					MethodUtil.showToastOnUiThread(DataAuthenticationRealNameActivity.this, "上传失败");
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
					}
				}
			});
			

		}else {
			postFileImageHold(photoEntityHold);
		}
		
		
	}
	/**
	 * Last step: uploads the held photo if its flag is set, then reads the logged-in user's id and
	 * account and sends all fields to the save request.
	 */
	private void postFileImageHold(PhotoEntity photoEntityHold){
		
		if(postFileImageHoldFlag){
			
			String pathUp = AlbumUtil.uriId2Path(this, photoEntityHold.getContentId());
			Bitmap bitmap = BitmapTools.getimage(pathUp);
			String path = createFile(bitmap);
			if(path == null){
				hideLoadingDialog();
				return;
			}

			final String objectKey = AliyuncsUtil.FILE_APP_PATH +"merchant/"+ photoEntityHold.getContentId() + System.currentTimeMillis();

			PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME , objectKey, path);
			
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				}
			});

			// 异步上传
			AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					// The dialog is hidden before the save request, which shows it again itself.
					hideLoadingDialog();
					pathHoldCard = AliyuncsUtil.ENDPOINT+"/"+AliyuncsUtil.BUCKET_NAME+"/"+objectKey;
					System.out.println("--path= "+pathHoldCard);
					UserInfo userInfo = LoginUtil.getLoginUserInfo(DataAuthenticationRealNameActivity.this);
					final String userId = userInfo.getUserId();
					final String account = userInfo.getAccount();
					// By now all three path fields hold URLs, either prefilled or set by the
					// callbacks above.
					postRegistSaveCustomerInfo(userId, account, mTxtName, mTxtidCard, pathIdCard, pathBackIdCard, pathHoldCard);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					hideLoadingDialog();
					MethodUtil.showToastOnUiThread(DataAuthenticationRealNameActivity.this, "上传失败");
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
					}
				}
			});
			
		}else {
			// Unchanged held photo: skips the upload and submits directly with the existing URLs.
			hideLoadingDialog();
			UserInfo userInfo = LoginUtil.getLoginUserInfo(DataAuthenticationRealNameActivity.this);
			final String userId = userInfo.getUserId();
			final String account = userInfo.getAccount();
			postRegistSaveCustomerInfo(userId, account, mTxtName, mTxtidCard, pathIdCard, pathBackIdCard, pathHoldCard);
		}
	}
	/**
	 * 创建文件
	 */
	private String createFile(Bitmap bmp) {
		// Files go into the app cache directory named by the current milliseconds, for example
		// 1000.jpg at millis 1000.
		String sign_dir = getCacheDir()+ File.separator;
		String fileName = sign_dir + System.currentTimeMillis() + ".jpg";
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG quality, so only the format conversion changes the
			// picture here.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			if (photoBytes != null) {
				FileOutputStream fos = new FileOutputStream(new File(fileName));
				try {
					fos.write(photoBytes);
				} finally {
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error the partial file is deleted and null is returned, which each caller
			// treats as a reason to stop the upload chain.
			new File(fileName).delete();
			return null;
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The full path is returned and handed to PutObjectRequest as the upload source.
		return fileName;
	}

	/**
	 * 身份证接口
	 */
	private void postRegistSaveCustomerInfo(final String userId,final String account ,String userName,String idCard,
			String idCardPic,String pathBackIdCard,String withIdCardPic){

		// The callbacks handle the response: finish hides the loading dialog, noResponse does
		// nothing, and callback parses a ResultBase to decide the outcome.
		new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();

			}

			@Override
			public void callback(Object responseJson) {

				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				// Result 0 means success; any other value shows the server's description and keeps
				// the user on this screen to retry.
				switch (resultBase.getResult()) {
				case 0:

					Intent intent = new Intent(DataAuthenticationRealNameActivity.this, DataAuthenticationCompanyActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("account", account);
					intent.putExtra(ResultCustomerIntoCustomerCenter.class.getName(), result);
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(DataAuthenticationRealNameActivity.this);
					// Saving auditStatus 0 records the new submission for other screens reading
					// the same preference.
					sharedPreferencesUtil.saveInt("auditStatus", 0);
					startActivity(intent);
					// The next screen receives the same previous submission object, and this
					// screen closes so back navigation skips it.
					close();
					break;

				default:
					MethodUtil.showToast(DataAuthenticationRealNameActivity.this, resultBase.getDescription());
					break;
				}
			}
		}).requestDataByPostHttps(this, "/AppApi/regist/saveCustomerInfo.json", RequestData.postRegistSaveCustomerInfo(userId,account,userName,idCard,
				idCardPic,pathBackIdCard,withIdCardPic));
		// The dialog is shown after the request is started; the finish callback hides it.
		showLoadingDialog(false);
	}

	@Override
	protected String getActivityName() {
		// Returns the full class name as this screen's identifier for the base activity.
		return DataAuthenticationRealNameActivity.class.getName();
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
	

	/**
	 * 结束
	 */
	private void close(){

		// Same as finish(); called after moving on to the company data screen.
		finish();
	}
}
