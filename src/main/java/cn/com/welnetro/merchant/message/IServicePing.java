/*
 * Heartbeat contract, whose host is the same UrlConstants.HOST that IServicePush uses.
 */
package cn.com.welnetro.merchant.message;

import cn.com.welnetro.merchant.constants.UrlConstants;

/**
 * 心跳服务：连接(端口6041)、发心跳包、监听回应
 */
public interface IServicePing {
	/** 心跳服务器地址 */
	String IP_PING = UrlConstants.HOST;

	void pingConnect();

	void ping();

	void pingListen();
}
