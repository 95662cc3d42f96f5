package cn.com.welnetro.merchant.microchat;

/**
 * 接口名称.
 */
public class ChatTypeInterface {
	/**
	 * 心跳检动包.
	 */
	public static final String TYPE_PING = "ping";
	/**
	 * 闭合socket连接请求.
	 */
	public static final String TYPE_CLOSESOCKET= "closeSocket";
	/**
	 * 用户在线接口, userOnLine.
	 */
	public static final String TYPE_USERONLINE="userOnLine";
	   /**
	 * 用户在线接口, 返回离线通知.
	 */
	public static final String TYPE_USEROFFLINEMESSAGE="userOffLineMessage";
	   /**
	 * 用户注册.
	 */
	public static final String TYPE_PUSHSERVICEREGISTER="pushServiceRegister";
	   /**
	 * 聊天注册.
	 */
	public static final String TYPE_CHATSERVICEREGISTER="phshServiceRegister";
	   /**
	 * 聊天消息与通知消息.
	 */
	public static final String TYPE_PUSHMESSAGEBYSOCKETUSERS="pushMessageBySocketUsers";
	/**
	 * 通知返回内容.
	 */
	public static final String TYPE_RESULTFEEDBACKINTERFACE="resultFeedBackInterface";
	/**
	 * 同步接口.
	 */
	public static final String TYPE_SYNCHRONIZATION="synchronization";
	/**
	 *通知用户发送. 
	 */
	public static final String TYPE_PUSHMESSAGEBYSOCKETUSER="pushMessageBySocketUser";
	/**
	 * 设置消息状态.
	 */
	public static final String TYPE_SETMESSAGESTATE="setMessaeState";
}
