/*
 * Collects a merchant's real name, ID card number and three ID photos (front, back, and the person
 * holding the card), checks them, uploads the photos to Aliyun OSS one after another, and then
 * posts everything to the server's saveCustomerInfo endpoint. The submit button starts a fixed
 * chain: postFileImageUp sends the front photo, and each successful upload callback starts the
 * next upload, so the back and hold uploads run only after the previous one succeeds. The name,
 * the card number and the three resulting photo URLs are kept in fields that the chain fills in
 * order and its last step reads. A failed upload stops the chain, hides the loading dialog and
 * shows a toast, while a successful save moves on to CompanyAuthenActivity.
 */
package cn.com.welnetro.merchant.login;

import android.content.Intent;
import android.graphics.Bitmap;

import android.text.TextUtils;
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
import cn.com.welnetro.merchant.utils.IdCardUtils;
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

/**
 * Screen for the personal real-name step; the skip link and a successful save both lead to
 * CompanyAuthenActivity and finish this screen.
 */
public class RealNameAuthenActivity extends BaseChildActivity {

	// 点击系统本地图库返回参数
	private static final int REQ_SELECT_UP = 1;
	/**
	 * Request codes 1 to 3 tell onActivityResult which of the three photo slots receives the
	 * picked photo.
	 */
	private static final int REQ_SELECT_BACK = 2;
	private static final int REQ_SELECT_HOLD = 3;
	// 点击放大图片查看返回参数
	private static final int REQ_PICTURE_VIEWER = 4;
	
	// 真实姓名
	private TextView et_username;
	// 身份证号码
	private TextView et_id_card;
	/**
	 * Agreement checkbox; submit stops with a toast until it is checked.
	 */
	private CheckBox cb_check;
	// 身份证照片
	private LayoutRealNameInput mLayoutRealNameInput;
	
	/**
	 * Read from the two text fields at submit time and kept in fields because the last upload's
	 * success callback passes them to the server request.
	 */
	private String mTxtName;
	private String mTxtidCard;
	/**
	 * OSS URLs of the front, back and hold photos, each set in the success callback of its own
	 * upload; all three are set only once the chain reaches the hold upload's success.
	 */
	private String pathIdCard;
	private String pathBackIdCard;
	private String pathHoldCard;

	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_real_name_authentication);
	}

	@Override
	protected void processExtra() {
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
		
		
		// Must run before the listeners below, which use mLayoutRealNameInput, cb_check and the
		// text fields; otherwise those references would still be null.
		findViewById();
		
		findViewById(R.id.tv_service_agreement).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RealNameAuthenActivity.this, ServiceAgreementActivity.class);
				intent.putExtra("caluseFlag",0);
				startActivity(intent);
			}
		});
		// Skip saves nothing and goes straight to the company step, finishing this screen so back
		// does not return to it.
		findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RealNameAuthenActivity.this, CompanyAuthenActivity.class);
				
				startActivity(intent);
				finish();
			}
		});
		
		
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order (name, card number, agreement) and stop at the first failure
				// with a toast. Photos are checked later, in postFileImageUp. The card number is
				// read only after the name passes, so mTxtidCard keeps any earlier value when the
				// name check fails.
				mTxtName = et_username.getText().toString();
				if (CommonUtil.objectIsNull(mTxtName)) {
					MethodUtil.showToast(RealNameAuthenActivity.this, "请输入真实姓名");
				} else if (CommonUtil.isSpecialString(mTxtName)) {
					MethodUtil.showToast(RealNameAuthenActivity.this, "真实姓名不能包含特殊字符");
				} else {
					mTxtidCard = et_id_card.getText().toString();
					if (TextUtils.isEmpty(mTxtidCard)) {
						MethodUtil.showToast(RealNameAuthenActivity.this, "请输入身份证");
					} else if(!IdCardUtils.validateCard(mTxtidCard)){
						MethodUtil.showToast(RealNameAuthenActivity.this, "请输入正确的身份证");
					} else if(!cb_check.isChecked()){
						MethodUtil.showToast(RealNameAuthenActivity.this, "请选择服务条款");
					} else {
						postFileImageUp();
					}
				}
			}
		});
		 
		// The layout reports taps as view ids; this helper maps each id to viewing, picking or
		// clearing one of the three photo slots.
		mLayoutRealNameInput
				.setOnLayoutRealNameInputHelper(new LayoutRealNameInput.LayoutRealNameInputHelper() {

					@Override
					public void onClickView(int viewId) {
						PhotoEntity photoEntityUp = mLayoutRealNameInput
								.getLicensePictureUpSide();
						PhotoEntity photoEntityBack = mLayoutRealNameInput
								.getLicensePictureBackSide();
						PhotoEntity photoEntityHold = mLayoutRealNameInput
								.getLicensePictureHold();
						// The list order (front, back, hold) matches the start index 0, 1, 2
						// passed below, so tapping the back image opens the viewer on the second
						// entry. Empty slots are added as null entries.
						List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
						photoEntities.add(photoEntityUp);
						photoEntities.add(photoEntityBack);
						photoEntities.add(photoEntityHold);
						// Ids other than the three image ids match no case and do nothing.
						switch (viewId) {
						case R.id.img_idcard_upSide:
							PictureViewerUtil.goToPictureViewerActivity(
									RealNameAuthenActivity.this,
									photoEntities, 0, false,
									REQ_PICTURE_VIEWER);
							break;
						case R.id.img_idcard_backSide:
							PictureViewerUtil.goToPictureViewerActivity(
									RealNameAuthenActivity.this,
									photoEntities, 1, false,
									REQ_PICTURE_VIEWER);
							break;
						case R.id.img_idcard_hold:
							PictureViewerUtil.goToPictureViewerActivity(
									RealNameAuthenActivity.this,
									photoEntities, 2, false,
									REQ_PICTURE_VIEWER);
							break;
						}
					}

					@Override
					public void onClickSelect(int viewId) {
						// Opens the album for a single photo, with the camera allowed and cropping
						// off. Both an image id and its container id map to the same request code.
						Intent intent = new Intent(
								RealNameAuthenActivity.this,
								AlbumActivity.class);
						intent.putExtra("choose_album_multiple",
								false);
						intent.putExtra("camera_enable", true);
						intent.putExtra("crop_enable", false);
						intent.putExtra("return_home", false);
						switch (viewId) {
						case R.id.img_idcard_upSide:
						case R.id.rl_idcard_upSide:
							startActivityForResult(intent, REQ_SELECT_UP);
							break;
						case R.id.img_idcard_backSide:
						case R.id.rl_idcard_backSide:
							startActivityForResult(intent, REQ_SELECT_BACK);
							break;
						case R.id.img_idcard_hold:
						case R.id.rl_idcard_hold:
							startActivityForResult(intent, REQ_SELECT_HOLD);
							break;
						}
					}

					@Override
					public void onClickDelete(int viewId) {
						// Clearing a slot sets it to null, which postFileImageUp then reports as a
						// missing photo.
						switch (viewId) {
						case R.id.img_idcard_upSide:
							mLayoutRealNameInput.setLicensePictureUpSide(null);
							break;
						case R.id.img_idcard_backSide:
							mLayoutRealNameInput
									.setLicensePictureBackSide(null);
							break;
						case R.id.img_idcard_hold:
							mLayoutRealNameInput.setLicensePictureHold(null);
							break;
						}
					}

				});
	}
	
	/**
	 * Binds the views used by the listeners and by submission; it takes no arguments, so it is a
	 * separate overload of the framework method with the same name.
	 */
	private void findViewById() {
		et_username = (TextView)findViewById(R.id.et_username);
		et_id_card = (TextView)findViewById(R.id.et_id_card);
		cb_check = (CheckBox)findViewById(R.id.cb_check);
		mLayoutRealNameInput = (LayoutRealNameInput) findViewById(R.id.layoutRealNameInput);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the three pick codes are handled here. The viewer's code 4, a cancelled pick and a
		// null intent all leave the slots unchanged.
		switch (requestCode) { // 处理返回码
		case REQ_SELECT_UP: // 选择本地图片成功
			if (RESULT_OK == resultCode && data != null) {
				String uriString = data
						.getStringExtra("key_photo_uri");
				// The pick is stored as a local entry holding a content id derived from the
				// returned uri string; the upload steps later turn this id back into a file path.
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil
						.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureUpSide(modelPhoto);
			}
			break;
		case REQ_SELECT_BACK: // 选择本地图片成功
			if (RESULT_OK == resultCode && data != null) {
				String uriString = data
						.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil
						.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureBackSide(modelPhoto);
			}
			break;
		case REQ_SELECT_HOLD: // 选择本地图片成功
			if (RESULT_OK == resultCode && data != null) {
				String uriString = data
						.getStringExtra("key_photo_uri");
				PhotoEntity modelPhoto = new PhotoEntity();
				modelPhoto.setLocal(true);
				modelPhoto.setContentId(AlbumUtil
						.uriString2UriId(uriString));
				mLayoutRealNameInput.setLicensePictureHold(modelPhoto);
			}
			break;
		}
	}
	
	/**
	 * First step of the chain. It checks all three slots before anything starts, so no upload
	 * begins unless every photo is present. It then shows the loading dialog, which stays up
	 * through the uploads until a failure or the last success.
	 */
	private void postFileImageUp() {
		
		PhotoEntity photoEntityUp = mLayoutRealNameInput
				.getLicensePictureUpSide();
		if (photoEntityUp == null) {
			MethodUtil.showToast(this, "请添加身份证正面照片");
			return;
		}
		final PhotoEntity photoEntityBack = mLayoutRealNameInput
				.getLicensePictureBackSide();
		if (photoEntityBack == null) {
			MethodUtil.showToast(this, "请添加身份证背面照片");
			return;
		}
		final PhotoEntity photoEntityHold = mLayoutRealNameInput
				.getLicensePictureHold();
		if (photoEntityHold == null) {
			MethodUtil.showToast(this, "请添加本人手持身份证");
			return;
		}
		showLoadingDialog(false);
		
		// Content id becomes a file path, then a decoded bitmap, then a temporary JPEG. A null
		// path means the write failed: the dialog is hidden and the chain stops without a toast.
		String pathUp = AlbumUtil.uriId2Path(this,
				photoEntityUp.getContentId());
		Bitmap bitmap = BitmapTools.getimage(pathUp);
		final String path = createFile(bitmap);
		if (path == null) {
			hideLoadingDialog();
			return;
		}
		
		// The object key joins the app folder, "merchant/", the content id and the current millis.
		// For example, content id 57 at millis 123456 gives FILE_APP_PATH + "merchant/57123456",
		// so the same photo uploaded at another millisecond gets a different key.
		final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/" + photoEntityUp.getContentId() + System.currentTimeMillis();
		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, path);
		// The progress callback is empty, so no upload progress is shown.
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
		    @Override
		    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
		    }
		});
		// The upload is asynchronous; its outcome arrives in one of the two callbacks below, not
		// as this method's return value.
		AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
		    @Override
		    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		    	// The temporary JPEG is deleted on both outcomes once the upload has ended.
		    	removeTempFile(path);
		    	// The public URL is built as endpoint, bucket and key joined by slashes; it is
		    	// later sent to the server as the front picture.
		    	pathIdCard = AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
		    	System.out.println("--path= " + pathIdCard);
		    	
		    	// Starting the back upload only from this success callback keeps the three uploads
		    	// strictly sequential.
		    	postFileImageBack(photoEntityBack, photoEntityHold);
		    }
		    @Override
		    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
		        // Request exception
		    	removeTempFile(path);
		    	// Failure ends the chain here. The toast goes through showToastOnUiThread, unlike
		    	// the toasts raised from click handlers.
		    	hideLoadingDialog();
		    	MethodUtil.showToastOnUiThread(RealNameAuthenActivity.this, "上传失败");
		        if (clientExcepion != null) {
		            // Client exception
		            clientExcepion.printStackTrace();
		        }
		        if (serviceException != null) {
		            // Service exception
		            Log.e("ErrorCode", serviceException.getErrorCode());
		            Log.e("RequestId", serviceException.getRequestId());
		            Log.e("HostId", serviceException.getHostId());
		            Log.e("RawMessage", serviceException.getRawMessage());
		        }
		    }
		});
	}
	
	/**
	 * Second step: the same convert-and-upload sequence for the back photo. The hold entry is
	 * passed along so the success callback can start the third step.
	 */
	private void postFileImageBack(final PhotoEntity photoEntityBack, final PhotoEntity photoEntityHold) {
		
		String pathUp = AlbumUtil.uriId2Path(this,
				photoEntityBack.getContentId());
		Bitmap bitmap = BitmapTools.getimage(pathUp);
		final String path = createFile(bitmap);
		if (path == null) {
			hideLoadingDialog();
			return;
		}
		
		final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/" + photoEntityBack.getContentId() + System.currentTimeMillis();
		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, path);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
		    @Override
		    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
		    }
		});
		AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
		    @Override
		    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		    	removeTempFile(path);
		    	pathBackIdCard = AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
		    	System.out.println("--path= " + pathBackIdCard);
		    	
		    	postFileImageHold(photoEntityHold);
		    }
		    @Override
		    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
		        // Request exception
		    	removeTempFile(path);
		    	hideLoadingDialog();
		    	MethodUtil.showToastOnUiThread(RealNameAuthenActivity.this, "上传失败");
		        if (clientExcepion != null) {
		            // Client exception
		            clientExcepion.printStackTrace();
		        }
		        if (serviceException != null) {
		            // Service exception
		            Log.e("ErrorCode", serviceException.getErrorCode());
		            Log.e("RequestId", serviceException.getRequestId());
		            Log.e("HostId", serviceException.getHostId());
		            Log.e("RawMessage", serviceException.getRawMessage());
		        }
		    }
		});
	}
	
	/**
	 * Third step: the same upload for the hold photo. Its success callback is the first point
	 * where all three URLs are set, so the form is submitted from there.
	 */
	private void postFileImageHold(PhotoEntity photoEntityHold) {
		
		String pathUp = AlbumUtil.uriId2Path(this,
				photoEntityHold.getContentId());
		Bitmap bitmap = BitmapTools.getimage(pathUp);
		final String path = createFile(bitmap);
		if (path == null) {
			hideLoadingDialog();
			return;
		}
		
		final String objectKey = AliyuncsUtil.FILE_APP_PATH + "merchant/" + photoEntityHold.getContentId() + System.currentTimeMillis();
		PutObjectRequest put = new PutObjectRequest(AliyuncsUtil.BUCKET_NAME, objectKey, path);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
		    @Override
		    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
		    }
		});
		AliyuncsUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
		    @Override
		    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		    	removeTempFile(path);
		    	// The dialog is hidden here and shown again by postRegistSaveCustomerInfo right
		    	// after the save request is sent.
		    	hideLoadingDialog();
		    	pathHoldCard = AliyuncsUtil.ENDPOINT + "/" + AliyuncsUtil.BUCKET_NAME + "/" + objectKey;
		    	System.out.println("--path= " + pathHoldCard);
		    	
		    	// User id and account come from the stored login info; the name and card number
		    	// are the values read at submit time.
		    	UserInfo userInfo = LoginUtil.getLoginUserInfo(RealNameAuthenActivity.this);
				String userId = userInfo.getUserId();
				String account = userInfo.getAccount();
		    	postRegistSaveCustomerInfo(userId, account, mTxtName, mTxtidCard, pathIdCard, pathBackIdCard, pathHoldCard);
		    }
		    @Override
		    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
		        // Request exception
		    	removeTempFile(path);
		    	hideLoadingDialog();
		    	MethodUtil.showToastOnUiThread(RealNameAuthenActivity.this, "上传失败");
		        if (clientExcepion != null) {
		            // Client exception
		            clientExcepion.printStackTrace();
		        }
		        if (serviceException != null) {
		            // Service exception
		            Log.e("ErrorCode", serviceException.getErrorCode());
		            Log.e("RequestId", serviceException.getRequestId());
		            Log.e("HostId", serviceException.getHostId());
		            Log.e("RawMessage", serviceException.getRawMessage());
		        }
		    }
		});
	}
	
	/**
	 * 实名认证
	 * @param userId
	 * @param account
	 * @param userName
	 * @param idCard
	 * @param idCardPic
	 * @param pathBackIdCard
	 * @param withIdCardPic
	 */
	private void postRegistSaveCustomerInfo(String userId,String account, String userName, String idCard, String idCardPic, String pathBackIdCard, String withIdCardPic) {
		// The callback's finish hides the loading dialog; noResponse does nothing itself.
		RequestDao mDao = new RequestDao(new RequestCallbackDao() {

			@Override
			public void noResponse() {
			}

			@Override
			public void finish() {
				hideLoadingDialog();
			}

			@Override
			public void callback(Object responseJson) {
				
				// Result 0 means saved: open the company step and close this screen. Any other
				// result shows the server's description and leaves the form open. A new submit
				// uploads all three photos again.
				ResultBase resultBase = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
				switch (resultBase.getResult()) {
				case 0:
					Intent intent = new Intent(RealNameAuthenActivity.this, CompanyAuthenActivity.class);
					startActivity(intent);
					close();
					break;
				default:
					MethodUtil.showToast(RealNameAuthenActivity.this, resultBase.getDescription());
					break;
				}
			}
		});
		// Posts to a relative path; RequestData builds the body from the seven values passed in.
		mDao.requestDataByPostHttps(this,
				"/AppApi/regist/saveCustomerInfo.json",
				RequestData.postRegistSaveCustomerInfo(userId, account, userName, idCard, idCardPic, pathBackIdCard, withIdCardPic));
		showLoadingDialog(false);
	}
	
	/**
	 * Used both after a successful save and on the back key.
	 */
	private void close() {
		this.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.close();
				break;
			default:
				break;
		}
		// After close(), the back key still goes to the superclass handler, whose result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The base class's three switch hooks have no use on this screen.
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
		return RealNameAuthenActivity.class.getName();
	}
	
	/**
	 * A null path is skipped, and the result of the delete is ignored.
	 */
	private void removeTempFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
	
	// 将位图压缩为JPEG写入应用缓存目录，返回文件路径
	private String createFile(Bitmap bitmap) {   
		// Writes the bitmap as a JPEG at quality 100 into the cache directory, named by the
		// current millis; for example, millis 123456 gives cacheDir/123456.jpg. Returns that path,
		// or null after an IOException.
		String _path = null; 
		ByteArrayOutputStream baos = null;   
		try { 
			String sign_dir = getCacheDir().getAbsolutePath() + File.separator;    
			_path = sign_dir + System.currentTimeMillis() +  ".jpg";
			//创建输出流
			baos = new ByteArrayOutputStream();
			//把位图输出到指定的流
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			//把流转化为byte[]
			byte[] photoBytes = baos.toByteArray();  
			if (photoBytes != null) {               
				// The file stream is closed in finally even when the write throws; the exception
				// then reaches the outer catch.
				FileOutputStream fos = new FileOutputStream(new File(_path));
				try {
					fos.write(photoBytes);
				} finally {
					fos.close();
				}
			}  
		} catch (IOException e) {             
			e.printStackTrace();  
			// A partly written file is deleted before null is returned, so a failed write leaves
			// no file behind in the cache.
			new File(_path).delete();
			return null;
		} finally {     
			if (baos != null) {   
				try {   
					baos.close(); 
				} catch (IOException e) { 
					e.printStackTrace();  
				} 
			}
		}
		return _path; 
	}
}
