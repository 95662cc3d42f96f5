/*
 * Gets and sets the photo for each of the three identity-card slots; in LayoutRealNameInput, null
 * means the slot is empty and its placeholder is shown.
 */
package cn.com.welnetro.merchant.login;

import cn.com.welnetro.merchant.album.PhotoEntity;

public interface LayoutRealNameInputInterface {

	/** 身份证正面 */
	PhotoEntity getLicensePictureUpSide();
	/** 身份证正面 */
	void setLicensePictureUpSide(PhotoEntity licensePicture);
	
	/** 身份证背面 */
	PhotoEntity getLicensePictureBackSide();
	/** 身份证背面 */
	void setLicensePictureBackSide(PhotoEntity licensePicture);
	
	/** 手持身份证照片 */
	PhotoEntity getLicensePictureHold();
	/** 手持身份证照片 */
	void setLicensePictureHold(PhotoEntity licensePicture);
}
