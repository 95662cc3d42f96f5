/*
 * Generic item source with indexed access, a count and lookup of an index by value.
 */
package cn.com.welnetro.merchant.wheelarea;

public abstract interface WheelAdapter<T>
{
  public abstract T getItem(int paramInt);

  public abstract int getItemsCount();

  public abstract int indexOf(T paramT);
}
