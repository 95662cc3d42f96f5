/*
 * Callback contract that receives a single untyped object when something is dismissed.
 */
package cn.com.welnetro.merchant.whileview;

public interface OnDismissListener {
	public void onDismiss(Object o);
}
