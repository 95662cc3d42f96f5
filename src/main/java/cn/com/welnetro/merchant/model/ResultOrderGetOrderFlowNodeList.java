/*
 * One node of an order flow, carrying only its name.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetOrderFlowNodeList implements Serializable {

	private static final long serialVersionUID = 1844856220580517093L;
	private String name;

	public String getName() {
		return name;
	}
}
