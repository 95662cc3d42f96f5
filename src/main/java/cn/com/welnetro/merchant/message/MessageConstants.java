/*
 * Shared string constants for the messaging code: a broadcast action, intent extra keys for a
 * conversation's id and type, conversation type codes with display names for the push types, push
 * action codes, and preference keys for cached notifications and the global sound and vibration
 * switches.
 */
package cn.com.welnetro.merchant.message;

public class MessageConstants {
    public static final String ACTION = "com.cndatacom.hehelogistics.message";

    public static final String KEY_CONVERSATION_ID = "key_conversation_id";
    public static final String KEY_CONVERSATION_TYPE = "key_conversation_type";

    /**
     * Codes starting with C are chat conversations (single, group, meeting). Codes starting with P
     * are push channels, and each is paired with a display name below.
     */
    public static final String CONVERSATION_TYPE_CHAT_SINGLE = "CS";
    public static final String CONVERSATION_TYPE_CHAT_GROUP = "CG";
    public static final String CONVERSATION_TYPE_CHAT_MEETING = "CM";

    public static final String CONVERSATION_TYPE_PUSH_NOTICE = "P0";
    public static final String CONVERSATION_TYPE_PUSH_MICROCHAT = "P1";
    public static final String CONVERSATION_TYPE_PUSH_ORDER = "P2";
    public static final String CONVERSATION_TYPE_PUSH_REMIND = "P3";
    public static final String CONVERSATION_TYPE_PUSH_FEEDBACK = "P4";

    public static final String CONVERSATION_NAME_PUSH_NOTICE = "通知";
    public static final String CONVERSATION_NAME_PUSH_MICROCHAT = "微聊";
    public static final String CONVERSATION_NAME_PUSH_ORDER = "订单状态更新";
    public static final String CONVERSATION_NAME_PUSH_REMIND = "提醒";
    public static final String CONVERSATION_NAME_PUSH_FEEDBACK = "意见反馈回复";

    /**
     * These codes repeat across the group: "1" is both order info and microchat, and "2" is both
     * transport info and order. A code therefore has meaning only together with the context it is
     * read from.
     */
    public static final String ACTION_PUSH_ORDER_INFO = "1"; //推送订单信息
    public static final String ACTION_PUSH_ORDER_PUSH = "99"; //推送订单状态变化通知
    public static final String ACTION_PUSH_NOTICE = "0"; //推送通知
    public static final String ACTION_PUSH_TRANSPORT = "2"; //推送物流公司信息
    public static final String ACTION_PUSH_MICROCHAT = "1"; //微聊
    public static final String ACTION_PUSH_ORDER = "2"; //订单
    public static final String ACTION_PUSH_REMIND = "3"; //提醒
    public static final String ACTION_PUSH_FEEDBACK = "4"; //意见反馈回复

    public static final String  CACHE_NOTIFICATION_PUSH = "cache_notification_push";

    public static final String CACHE_GLOBAL_ISSOUND = "global_is_sound";
    public static final String CACHE_GLOBAL_ISVIBRATE = "global_is_vibrate";
}
