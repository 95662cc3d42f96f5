package cn.com.welnetro.merchant.message;

/** 消息服务辅助接口：发送、推送提醒设置、注销与通知管理 */
interface ISecondary {
	int getPid();
	void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
	boolean sendMessageText(String message);
	boolean isNotifyPush();
	void setNotifyPush(boolean notify);
	void logout();
	void clearNotification(String conversationId);
	void setCurrentConversationId(String conversationId);
}
