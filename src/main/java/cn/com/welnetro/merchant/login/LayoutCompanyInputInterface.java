package cn.com.welnetro.merchant.login;

import cn.com.welnetro.merchant.album.PhotoEntity;

/**
 * Access to the two company authentication pictures. The shown implementation treats null as "no
 * picture" and shows the placeholder.
 */
public interface LayoutCompanyInputInterface {

    /**
     * <b>功能描述</b>: 返回营业执照信息 <br/>
     * <b>参数</b>: <br/>
     */
    public PhotoEntity getLicensePictureBusiness();

    /**
     * <b>功能描述</b>: 营业执照信息 <br/>
     * <b>参数</b>: 图片 <br/>
     */
    public void setLicensePictureBusiness(PhotoEntity licensePicture);

    /**
     * <b>功能描述</b>: 获取代码信息 <br/>
     * <b>参数</b>: <br/>
     */
    public PhotoEntity getLicensePictureCode();

    /**
     * <b>功能描述</b>: 设置代码信息 <br/>
     * <b>参数</b>:  图片<br/>
     */
    public void setLicensePictureCode(PhotoEntity licensePicture);
}
