/*
 * Callback that receives the int id of a selected item.
 */
package cn.com.welnetro.merchant.wheelarea;

public abstract interface OnItemSelectedListener
{
  public abstract void onItemSelected(int id);
}
