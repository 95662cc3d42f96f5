/*
 * One vehicle type, carrying only the name shown for it.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultVehicleGetVehicleTypeList implements Serializable {

	private static final long serialVersionUID = 4885390615890774323L;
	private String name;

	public String getName() {
		return name;
	}
}
