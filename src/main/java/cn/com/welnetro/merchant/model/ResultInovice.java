/*
 * An invoice entry with a numeric id and a name; unlike most result models here it has setters, so
 * code can fill one in as well as read it.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultInovice implements Serializable {

	private static final long serialVersionUID = 2638999319876763135L;
	private int invoiceId;
	private String invoiceName;

	public int getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getInvoiceName() {
		return invoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}
}
