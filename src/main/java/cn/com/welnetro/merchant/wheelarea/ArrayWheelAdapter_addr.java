/*
 * Supplies wheel rows from an array, showing each element's text: a CharSequence element is
 * returned as it is, and any other element goes through toString.
 */
package cn.com.welnetro.merchant.wheelarea;

import android.content.Context;

public class ArrayWheelAdapter_addr<T> extends AbstractWheelTextAdapter {
	
    private T items[];
    
  
    public ArrayWheelAdapter_addr(Context context, T items[]) {
        super(context);
        this.items = items;
    }

   

    @Override
    public CharSequence getItemText(int index) {
    	// An index outside the array gives null rather than throwing.
    	if (index>=0 && index<items.length) {
	        T item = items[index];
	        if (item instanceof CharSequence) {
	            return (CharSequence) item;
	        }
	        return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
