/*
 * The answer to saving an order: the ResultBase fields plus the saved order's id.
 */
package cn.com.welnetro.merchant.model;

public class ResultOrderSaveOrderDetail extends ResultBase {

	private static final long serialVersionUID = -7446350532906569164L;
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
