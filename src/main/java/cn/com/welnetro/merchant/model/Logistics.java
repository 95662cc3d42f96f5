/*
 * Mutable, serializable pair of a location text and a time held as a long. The class does not fix
 * the time's unit or origin.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class Logistics implements Serializable {

	private static final long serialVersionUID = -5083304524545565489L;
	private long localTime;
	private String location;

	public long getLocalTime() {
		return localTime;
	}

	public void setLocalTime(long localTime) {
		this.localTime = localTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
