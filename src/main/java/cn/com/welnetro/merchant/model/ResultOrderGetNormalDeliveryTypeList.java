/*
 * One normal delivery type as an id and a display name, both strings, with getters only.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetNormalDeliveryTypeList implements Serializable {

	private static final long serialVersionUID = 8762140814960091878L;
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
