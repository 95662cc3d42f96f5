/*
 * Holds the ResultBase status and one boxed Double performance that may be null, so unboxing it to
 * double can throw NullPointerException.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultWalletGetPerformanceLines extends ResultBase implements Serializable {


	private static final long serialVersionUID = 7499189786425925827L;
	private Double performance;

	public Double getPerformance() {
		return performance;
	}
	public void setPerformance(Double performance) {
		this.performance = performance;
	}

}
