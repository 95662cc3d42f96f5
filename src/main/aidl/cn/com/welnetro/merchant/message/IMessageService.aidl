package cn.com.welnetro.merchant.message;

import cn.com.welnetro.merchant.message.IMessageServiceCallback;

/** 消息服务主接口：按键登记/注销回调 */
interface IMessageService {
	void registerCallback(String key, IMessageServiceCallback cb);
	void unregisterCallback(String key);
}
