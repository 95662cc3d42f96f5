/*
 * Carries one page of a paged result: an item list, a total count, and page index, size and count.
 * The accessors only store and return values, without checking them against each other.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 分页项目列表 </p>
 *
 */
public class Datas implements Serializable
{
    
    private static final long serialVersionUID = -8739265386552442750L;
    
    /**
     * Elements are untyped, so callers must cast each one to the type they expect.
     */
    private List<?> items;
    private int total;
    /**
     * Page index, size and count are strings while total is an int, so callers have to parse the
     * three before doing arithmetic with them.
     */
    private String pageIndex;
    private String pageSize;
    private String pageCount;
    
    public List<?> getItems()
    {
        return items;
    }
    
    public int getTotal()
    {
        return total;
    }
    
    public String getPageIndex()
    {
        return pageIndex;
    }
    
    public String getPageSize()
    {
        return pageSize;
    }
    
    public String getPageCount()
    {
        return pageCount;
    }
    
    public void setItems(List<?> items)
    {
        this.items = items;
    }
    
    public void setTotal(int total)
    {
        this.total = total;
    }
    
    public void setPageIndex(String pageIndex)
    {
        this.pageIndex = pageIndex;
    }
    
    public void setPageSize(String pageSize)
    {
        this.pageSize = pageSize;
    }
    
    public void setPageCount(String pageCount)
    {
        this.pageCount = pageCount;
    }
    
}
