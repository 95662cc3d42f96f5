/*
 * Holds one advertisement entry as a serializable bean. Every field has a plain getter and setter
 * with no checks, so values pass through exactly as set.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * 获取首页大图
 * @ClassName: CommonGetAdFigure
 * 
 */
public class CommonGetAdFigure implements Serializable
{

    /**
     * Kept fixed so serialized copies stay readable after compatible field changes. Changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 7698073265835131649L;
    private String adId;
    private int adNum;
    private String title;
    private String adBigPic;
    private String url;
    /**
     * An unset adType or urlType reads as 0, so 0 cannot be told apart from a value that was never
     * set.
     */
    private int adType;
    private String adContent;
    private int urlType;
    
    public String getAdId()
    {
        return adId;
    }
    public void setAdId(String adId)
    {
        this.adId = adId;
    }
    public int getAdNum()
    {
        return adNum;
    }
    public void setAdNum(int adNum)
    {
        this.adNum = adNum;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getAdBigPic()
    {
        return adBigPic;
    }
    public void setAdBigPic(String adBigPic)
    {
        this.adBigPic = adBigPic;
    }
    public String getUrl()
    {
        return url;
    }
    public void setUrl(String url)
    {
        this.url = url;
    }
    public int getAdType()
    {
        return adType;
    }
    public void setAdType(int adType)
    {
        this.adType = adType;
    }
    public String getAdContent()
    {
        return adContent;
    }
    public void setAdContent(String adContent)
    {
        this.adContent = adContent;
    }
    
    public int getUrlType()
    {
        return urlType;
    }
    
    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }
    
}
