/*
 * Serializable base that holds the app's package name, captured from the Context at construction,
 * and a socket interface name that only subclasses or same-package code can set.
 */
package cn.com.welnetro.merchant.microchat;

import android.content.Context;

import java.io.Serializable;

public class ChatInterfaceBase implements Serializable {
	private static final long	serialVersionUID	= -1571092760448954553L;
	
	private String appId;		// 应用包名
	private String	socketInterfaceName;		// 前置机接口名称

	public ChatInterfaceBase(Context context){
		appId = context.getPackageName();
	}
	
	public String getSocketInterfaceName() {
		return socketInterfaceName;
	}
	
	protected void setSocketInterfaceName(String socketInterfaceName) {
		this.socketInterfaceName = socketInterfaceName;
	}

	public String getAppId() {
		return appId;
	}
}
