/*
 * The fields of a WeChat payment request: app id, partner id, prepay id, package, nonce string,
 * time stamp and sign, all kept as strings.
 */
package cn.com.welnetro.merchant.model;

import java.io.Serializable;

public class WeiXinInfo implements Serializable {

	private static final long serialVersionUID = -9105555152506659252L;
	/**
	 * The package field is stored as packageValue because package is a reserved word in Java.
	 */
	private String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
