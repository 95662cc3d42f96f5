/*
 * Push contract, sharing its host constant with IServicePing.
 */
package cn.com.welnetro.merchant.message;

import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.microchat.ConversationEntity;
import cn.com.welnetro.merchant.microchat.PushEntity;

/**
 * 推送服务：连接(端口6004)、注册、监听、解析推送并通知
 */
public interface IServicePush {
	/** 推送服务器地址 */
	String IP_PUSH = UrlConstants.HOST;

	void pushConnect();

	void pushLogin();

	void pushLogout();

	void pushListen();

	void pushParseContent(String content);

	void pushNotification(ConversationEntity conversationEntity);

	/**
	 * Turns a PushEntity into the ConversationEntity that pushNotification and pushBroadcast both
	 * take.
	 */
	ConversationEntity pushModifyConversation(PushEntity pushEntity);

	void pushBroadcast(ConversationEntity conversationEntity);
}
