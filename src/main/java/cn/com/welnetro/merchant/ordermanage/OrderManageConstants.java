/*
 * Integer codes for the three order tabs, plus 4 meaning in-progress and completed together, and a
 * bundle key for the fragment type.
 */
package cn.com.welnetro.merchant.ordermanage;

public class OrderManageConstants {

	public static final int ORDER_TYPE_INPROGRESS = 2;

	public static final int ORDER_TYPE_NOTCONFIRM = 1;

	public static final int ORDER_TYPE_COMPLETED = 3;
	
	public static final int ORDER_TYPE_INPROGRESS_COMPLETED = 4;

	public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";
}
