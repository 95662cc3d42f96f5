package cn.com.welnetro.merchant.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <p> Models辅助类 实现面向对象并可使用数据库 </p>
 * 
 */

public interface ModelsHelper
{
    
    /**
     * 
     * <p>将当前实例对象转换成ContentValues类型</p>
     * 
     * @return ContentValues
     * 
     */
    public ContentValues toContentValues();
    
    /**
     * 
     * <p>从Cursor中读取数据填充当前实例对象</p>
     * 
     * @param cursor
     * 
     */
    public void fromCursor(Cursor cursor);
    
}
