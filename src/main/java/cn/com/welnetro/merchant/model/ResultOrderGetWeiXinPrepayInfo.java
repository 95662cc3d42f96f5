/*
 * Wraps the ResultBase status with one WeiXinInfo object, which is null until setWeiXinInfo stores
 * a reference to it.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class ResultOrderGetWeiXinPrepayInfo extends ResultBase implements Serializable {


	private static final long serialVersionUID = 3672751046770162397L;
	private WeiXinInfo weiXinInfo;


	public WeiXinInfo getWeiXinInfo() {
		return weiXinInfo;
	}

	public void setWeiXinInfo(WeiXinInfo weiXinInfo) {
		this.weiXinInfo = weiXinInfo;
	}

}
