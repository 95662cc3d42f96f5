/*
 * Serializable, read-only pair of a URL and a receiver name; nothing in the class sets them.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class BrowsersOpen implements Serializable {

	private static final long serialVersionUID = 7504044909666167482L;
	private String url;
	private String receive_user_name;

	public String getUrl() {
		return url;
	}

	public String getReceive_user_name() {
		return receive_user_name;
	}
}
