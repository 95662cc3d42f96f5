/*
 * The extra payments of an order, as their total and the list of entries, on top of the ResultBase
 * fields.
 */
package cn.com.welnetro.merchant.model;

import java.util.List;

public class ResultOrderGetExceptionPayList extends ResultBase {

	private static final long serialVersionUID = -7941713587654605480L;
	private double totalPay;
	private List<ExceptionPay> datas;

	public double getTotalPay() {
		return totalPay;
	}

	public List<ExceptionPay> getDatas() {
		return datas;
	}
}
