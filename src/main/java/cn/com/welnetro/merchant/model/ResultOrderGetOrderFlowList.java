/*
 * One order flow, as an id and a name, both strings.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetOrderFlowList implements Serializable {

	private static final long serialVersionUID = -1748076071383331040L;
	private String flowId;
	private String name;

	public String getFlowId() {
		return flowId;
	}

	public String getName() {
		return name;
	}
}
