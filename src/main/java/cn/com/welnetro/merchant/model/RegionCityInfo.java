/*
 * Adds a full region array and a hot-city name array on top of ResultBase. The setters keep the
 * exact array references passed in rather than copying them.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

/**
 * 获取省市区，城市实体类
 * 
 */
public class RegionCityInfo extends ResultBase implements Serializable
{
    
    private static final long serialVersionUID = 2510071788805360202L;
    /**
     * Both arrays stay null until set, so callers must check for null before iterating.
     */
    private Region[] allCity;
    private String[] hotCity;
    
    public Region[] getAllCity()
    {
        return allCity;
    }
    
    public void setAllCity(Region[] allCity)
    {
        this.allCity = allCity;
    }
    
    public String[] getHotCity()
    {
        return hotCity;
    }
    
    public void setHotCity(String[] hotCity)
    {
        this.hotCity = hotCity;
    }
    
}
