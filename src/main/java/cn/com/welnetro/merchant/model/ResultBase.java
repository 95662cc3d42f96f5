/*
 * Shared int result code (0 when unset) and description; lacking setters, only subclasses,
 * same-package code or reflection can fill them.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultBase implements Serializable{
	private static final long serialVersionUID = -3047216127341819285L;
	protected int result;
	protected String description;

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}
}
