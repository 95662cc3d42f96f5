package cn.com.welnetro.merchant.message;

/** 消息服务回调：让前台界面播报推送内容 */
interface IMessageServiceCallback {
	void speakMessage(String content);
}
