/*
 * Request object for registering with the push or chat service. The constructor fixes the socket
 * interface name from the service name, and the setters fill the user, token, device, version and
 * client fields. The class only stores these values and does no validation or conversion of its
 * own.
 */
package cn.com.welnetro.merchant.microchat;

import android.content.Context;

/**
 * 推送服务注册请求.
 */
public class ChatInterfacePushServiceRegister extends ChatInterfaceBase {
	private static final long serialVersionUID = 4019902784554837283L;
	
	
	/**
	 * 用户id.
	 */
	private String userId;
	/**
	 * 令牌
	 */
	private String token;
	/**
	 * ios token.
	 */
	private String iosToken;
	/**
	 * 终端.
	 */
	private int sendClient;
	/**
	 * 时间戳.
	 */
	private long timestamp;
	/**
	 * 终端类型.
	 */
	private int clientType;
	/**
	 * 域名.
	 */
	private String domain;
	/**
	 * 设备号(手机序列号)
	 */
	private String device_id;
	/**
	 * 当前系统版本.
	 */
	private String version;
	
	/**
	 * 用户名称.
	 */
	private String user_name;

    /**
     * serviceName must not be null, since equalsIgnoreCase is called on it. Only "push" in any
     * letter case, e.g. "PUSH", selects "pushServiceRegister". Any other value, e.g. "chat",
     * selects "phshServiceRegister", the same string as
     * ChatTypeInterface.TYPE_CHATSERVICEREGISTER.
     */
    public ChatInterfacePushServiceRegister(Context context, String serviceName) {
        super(context);
        if (serviceName.equalsIgnoreCase("push")) {
        	setSocketInterfaceName("pushServiceRegister");
        } else {
        	setSocketInterfaceName("phshServiceRegister");
        }
    }

    
    public String getUserId() {
		return userId;
	}
	public String getToken() {
		return token;
	}
	public String getIosToken() {
		return iosToken;
	}
	public int getSendClient() {
		return sendClient;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public int getClientType() {
		return clientType;
	}
	public String getDomain() {
		return domain;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setIosToken(String iosToken) {
		this.iosToken = iosToken;
	}
	public void setSendClient(int sendClient) {
		this.sendClient = sendClient;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}


	public String getDevice_id() {
		return device_id;
	}


	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getUser_name() {
		return user_name;
	}


	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
