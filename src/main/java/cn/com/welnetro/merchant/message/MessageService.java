/*
 * Runs a foreground Android service that keeps two long-lived TCP connections open for the
 * logged-in user. The push socket registers the device and turns each JSON line it receives into
 * database rows, broadcasts and status-bar notifications. The ping socket registers server state,
 * sends a heartbeat every minute and reads the replies. The volatile flags isPushFlag and
 * isPingFlag, together with isLogin(), gate each connect, listen and heartbeat loop. Each step
 * runs on a new thread and hands off to the next, and failures route through againPushConnect or
 * againPingConnect. Bound clients use two binders: one to register speak-message callbacks, one to
 * query or change notification and session state.
 */
package cn.com.welnetro.merchant.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.constants.UrlConstants;
import cn.com.welnetro.merchant.db.DaoTableConversationInfo;
import cn.com.welnetro.merchant.db.DaoTablePushInfo;
import cn.com.welnetro.merchant.microchat.ChatActivityWebView;
import cn.com.welnetro.merchant.microchat.ChatInterfacePushServiceRegister;
import cn.com.welnetro.merchant.microchat.ChatMsgActivityWebView;
import cn.com.welnetro.merchant.microchat.ConversationEntity;
import cn.com.welnetro.merchant.microchat.PushEntity;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.msgmanage.MsgManageActivity;
import cn.com.welnetro.merchant.utils.AliyuncsUtil;
import cn.com.welnetro.merchant.utils.CommonUtil;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 消息服务
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
@TargetApi(11)
public class MessageService extends Service implements IServicePush, IServicePing {
    
    public static final int CONNECT_TIME_OUT = 1000 * 60;
    // Both constants are one minute in milliseconds (1000 * 60). CONNECT_AGAIN_SLEEP is the pause
    // before each push or ping reconnect attempt.
    public static final int CONNECT_AGAIN_SLEEP = 1000 * 60;
    
    
    /**(IM)指定远程服务的线程的接口,service name*/
    public static final String NAME_REMOTE_SERVICE = "cn.com.welnetro.merchant.message.MESSAGE_SERVICE";
    
    // Static, so it is shared by every instance. It is written through setCurrentConversationId on
    // the secondary binder, and pushNotification shows nothing for the conversation whose id
    // equals it.
    private static String sCurrentConversationId;
    public static final String KEY_CALLBACK_HEHELOGISTICS = "cn.com.welnetro.merchant";

    private NotificationManager mNotificationManager;
    // Maps a conversation id to the notification id first used for it. Later messages for the same
    // conversation then replace one status-bar entry, and clearNotification can cancel that entry
    // by conversation id.
    private Map<String, Integer> mMapNotification = new HashMap<String, Integer>();
    
    // Written from binder, receiver and worker threads and read by the socket loops, hence
    // volatile. Setting a flag to false makes a loop that checks it stop at its next check.
    private volatile boolean isPingFlag = false;
    private volatile boolean isChatFlag = false;
    private volatile boolean isPushFlag = false;
    // Set only in onDestroy. againPushConnect reads it after its sleep, so a destroyed service
    // does not reconnect.
    private volatile boolean isDestroyed = false;

    private JSONObject mPingJSON;
    // These sockets are replaced and nulled by connect and logout code on several threads, so code
    // that reads them must cope with null.
    private volatile Socket mChatSocket;
    private volatile Socket mPushSocket;
    private volatile Socket mPingSocket;
    // Created once per ping connection in pingConnect and shared by every pingListen thread, so a
    // line consumed by one listener is not seen by another.
    private volatile BufferedReader mPingReader;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private UserInfo mCurrentLoginUserInfo;

    // Reloads the stored login user on each call and caches it in mCurrentLoginUserInfo, which
    // pushLogin, pushParseContent and pushModifyConversation then read. A user counts as logged in
    // only when the token is non-empty.
    private boolean isLogin() {
        mCurrentLoginUserInfo = LoginUtil.getLoginUserInfo(this);
        if (null == mCurrentLoginUserInfo || TextUtils.isEmpty(mCurrentLoginUserInfo.getToken())) {
            return false;
        } else {
            return true;
        }
    }

    // Handles LoginUtil.ACTION. key_action 1 cancels all notifications, clears the three flags so
    // the socket loops exit, and stops the service. Any other value, including a missing extra
    // (-1), is ignored.
    private BroadcastReceiver mLogoutBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (LoginUtil.ACTION.equals(intent.getAction())) {
                switch (intent.getIntExtra("key_action", -1)) {
                case 1:
                    LogMgr.showLog(MessageService.this, "broadcast received: logout.", 112);
                    mNotificationManager.cancelAll();
                    isChatFlag = false;
                    isPushFlag = false;
                    isPingFlag = false;
                    stopSelf();
                    break;

                default:
                    break;
                }
            }
        }
    };
    
    /**
     * 多客户端回调时,通过此函数将信息延伸到Activity层
     * @param message
     */
    private void dispatchSpeakMessage(String message) {
        // beginBroadcast takes a snapshot of the registered callbacks and must be paired with
        // finishBroadcast below. A RemoteException means that client is gone; it is skipped so the
        // remaining clients still receive the message.
        final int length = mCallbacks.beginBroadcast();
        for (int i = length - 1; i >= 0; i--) {
            try {
                mCallbacks.getBroadcastItem(i).speakMessage(message);
            } catch (RemoteException e) {
            }
        }
        mCallbacks.finishBroadcast();
    }
    
    private final Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private final RemoteCallbackList<IMessageServiceCallback> mCallbacks = new RemoteCallbackList<IMessageServiceCallback>();
    // Maps each key to its callback so a client can unregister by key alone, because
    // RemoteCallbackList unregisters by callback object.
    private final Map<String, IMessageServiceCallback> mCallbacksMap = new HashMap<String, IMessageServiceCallback>();

    /**
     * 主进程
     */
    private final IMessageService.Stub mBinder = new IMessageService.Stub() {

        // A null callback is ignored. Registering again under an existing key overwrites only the
        // map entry; the earlier callback stays in mCallbacks and keeps receiving broadcasts.
        @Override
        public void registerCallback(final String key, final IMessageServiceCallback cb) {
            if (null != cb) {
                mCallbacks.register(cb);
                mCallbacksMap.put(key, cb);
            }
        }
        
        // An unknown key is ignored. Both structures are updated together, so a second call with
        // the same key does nothing.
        @Override
        public void unregisterCallback(String key) {
            final IMessageServiceCallback cb = mCallbacksMap.get(key);
            if (null != cb) {
                mCallbacks.unregister(cb);
                mCallbacksMap.remove(key);
            }
        }
    };
    
    // Binder returned for the ISecondary action. It exposes the process id, the notification
    // preference, logout, notification clearing and the current conversation id.
    private final ISecondary.Stub mSecondaryBinder = new ISecondary.Stub() {

        @Override
        public int getPid() throws RemoteException {
            return android.os.Process.myPid();
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean,
                float aFloat, double aDouble, String aString) throws RemoteException {
            
        }

        @Override
        public boolean sendMessageText(String message) throws RemoteException {
            return true;
        }

        // Creates the preferences helper if it is still null. The default of true means
        // notifications count as on until the stored flag says otherwise; pushNotification uses
        // the same key and default.
        @Override
        public boolean isNotifyPush() throws RemoteException {
            if (mSharedPreferencesUtil == null) {
                mSharedPreferencesUtil = new SharedPreferencesUtil(MessageService.this);
            }
            return mSharedPreferencesUtil.getBoolean("cache_notification_push", true);
        }

        @Override
        public void setNotifyPush(boolean notify) throws RemoteException {

        }

        // Clears all three flags first so the socket loops stop. It then stops GuardService,
        // closes both sockets and stops this service.
        @Override
        public void logout() throws RemoteException {
            isChatFlag = false;
            isPushFlag = false;
            isPingFlag = false;
            Intent intent = new Intent(MessageService.this, GuardService.class);
            intent.setPackage(getPackageName());
            stopService(intent);
            pushLogout();
            pingLogout();
            MessageService.this.stopSelf();
        }

        // Cancels the status-bar entry recorded for this conversation. The mapping is kept, so a
        // later message for the conversation reuses the same notification id.
        @Override
        public void clearNotification(String conversationId) throws RemoteException {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mMapNotification != null && mMapNotification.containsKey(conversationId)) {
                mNotificationManager.cancel(mMapNotification.get(conversationId));
            }
        }

        @Override
        public void setCurrentConversationId(String conversationId) throws RemoteException {
            sCurrentConversationId = conversationId;
        }
    };

    // Picks the binder by the intent action, which must equal the fully qualified name of
    // IMessageService or ISecondary. Any other action gets no binder.
    @Override
    public IBinder onBind(Intent intent) {
        LogMgr.showLog(this, "onBind --> " + intent.getAction(), 114);
        if (IMessageService.class.getName().equals(intent.getAction())) {
            return mBinder;
        } else if (ISecondary.class.getName().equals(intent.getAction())) {
            return mSecondaryBinder;
        } else {
            return null;
        }
    }

	// The logout receiver is registered here and unregistered in onDestroy, so the two calls must
	// stay paired.
	@Override
	public void onCreate() {
		super.onCreate();
		LogMgr.showLog(this, MessageService.class.getSimpleName() + " create.");
		mSharedPreferencesUtil = new SharedPreferencesUtil(this);
		
		// Initialize
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginUtil.ACTION);
        registerReceiver(mLogoutBroadcastReceiver, intentFilter);
    }

    // Runs on every start request. It first promotes the service to the foreground, then closes
    // any existing ping and push sockets with the flags cleared, then reopens both connections
    // from scratch.
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
    	//允许后台资源正常运行
        startForeground(
        		//这个id不要和NotificationManager发送的id相同即可.
                2,
                //必须有通知否则service将被置于"后台"状态
                //同时系统会弹出通知栏提醒
                new NotificationCompat.Builder(this)
                        .setTicker("消息服务启动")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("消息服务")
                        .setContentText("运行中")
                        .setAutoCancel(false)
                        .getNotification());
        
		LogMgr.showLog(this, MessageService.class.getSimpleName()
				+ "MessageService start.", 113);
		
		// Clearing the flags before closing the sockets lets loops running on the old sockets stop
		// at their next flag check.
		isPingFlag = false;
		isChatFlag = false;
		isPushFlag = false;
		
		pingLogout();
		pushLogout();

        // The connect methods call isLogin, which reloads this field. If there is no logged-in
        // token, neither connection is opened.
        final UserInfo userInfo = LoginUtil.getLoginUserInfo(this);
        mCurrentLoginUserInfo = userInfo;
		// The flags must be true before pingConnect and pushConnect run, because both return
		// without connecting when their flag is false.
		isPushFlag = true;
		isPingFlag = true;
		pingConnect();
		pushConnect();
		
        // 启动与push守护进程
        Intent intent2 = new Intent(this, GuardService.class);
        intent2.setPackage(getPackageName());
        // GuardService is started on each start request. In this file only the binder's logout
        // stops it; onDestroy does not.
        startService(intent2);
		
		// START_REDELIVER_INTENT asks the system to restart the service with the last intent after
		// its process is killed, which runs this method again and reconnects.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		LogMgr.showLog(this, MessageService.class.getSimpleName() + " destroy.");
		// Set before the sockets are closed, so an againPushConnect that is still sleeping returns
		// instead of reconnecting after its pause.
		isDestroyed = true;
		unregisterReceiver(mLogoutBroadcastReceiver);
        isPushFlag = false;
        isPingFlag = false;
        pingLogout();
        pushLogout();
        // kill unregisters every remote callback; mCallbacksMap still keeps its entries.
        mCallbacks.kill();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MethodUtil.showToast(this, getString(R.string.app_name) + "前台资源已被释放");
    }

    // Runs on the thread started by pushConnect, right after the socket connects. It sends one
    // registration line: ChatInterfacePushServiceRegister as JSON, with user id, client type 2,
    // domain, calibrated timestamp, device id, account and version name. On success it starts the
    // listener. Any exception, including a null socket, calls againPushConnect while the flag is
    // set, which first puts this thread to sleep for a minute.
    @Override
    public void pushLogin() {
        if (isPushFlag && isLogin()) {
            try {
                ChatInterfacePushServiceRegister pushServiceRegister = new ChatInterfacePushServiceRegister(this, "push");
                pushServiceRegister.setUserId(mCurrentLoginUserInfo.getUserId());
                pushServiceRegister.setClientType(2);
                pushServiceRegister.setDomain("im-domain.example");
                pushServiceRegister.setTimestamp(TimeUtilWithCSCalibration.getTimestampMS(this));

                String android_id = CommonUtil.getDeviceId(this);
                pushServiceRegister.setDevice_id(android_id);
                pushServiceRegister.setUser_name(mCurrentLoginUserInfo.getAccount());
                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    pushServiceRegister.setVersion(pinfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // If the package version cannot be found, registration still goes ahead with
                    // an empty version string.
                    pushServiceRegister.setVersion("");
                }

                String JSON = JSONUtil.parseToJSONString(pushServiceRegister, ChatInterfacePushServiceRegister.class);
                OutputStream outputStream = mPushSocket.getOutputStream();
                // The newline ends the record, matching the line-based reads used on both sockets.
                outputStream.write((JSON + "\n").getBytes("utf-8"));
                outputStream.flush();

                LogMgr.showLog(this, "PushService --> 推送注册成功" + JSON, 112);
                pushListen();
            } catch (Exception e) {
                e.printStackTrace();
                if (isPushFlag) {
                    againPushConnect();
                }
            }
        } else {
            LogMgr.showLog(this, "PushService --> push---用户已注销，push服务注册不能进行", 112);
        }
    }
    
    // Opens the push socket on a new thread so onStartCommand, which runs on the main thread, does
    // not block on the network. On failure that thread sleeps CONNECT_AGAIN_SLEEP and calls
    // pushConnect again. The new call spawns a fresh thread and rechecks the flag and login, so
    // retries stop once the flag is cleared or the user logs out.
    @Override
    public void pushConnect() {
			if (isPushFlag && isLogin()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							mPushSocket = new Socket(IP_PUSH, 6004);
							// Keep-alive suits a long-lived connection. No-delay sends the short
							// newline-terminated JSON lines without Nagle buffering.
							mPushSocket.setKeepAlive(true);
							mPushSocket.setTcpNoDelay(true);
							LogMgr.showLog(MessageService.this,
									"PushService --> push---push连接成功",
				    				112);
							pushLogin();
						} catch (Exception e) {
							LogMgr.showLog(MessageService.this,
									"PushService --> push---push服务器连接异常：" + e.toString(),
				    				112);
							try {
	                            LogMgr.showLog(MessageService.this, 
	                                    "PushService --> push服务器连接异常,等待：" + CONNECT_AGAIN_SLEEP + "毫秒，重连PUSH服务", 
	                                    112);
								Thread.sleep(CONNECT_AGAIN_SLEEP);
								pushConnect();
							} catch (Exception e2) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			} else {
				
				LogMgr.showLog(this,
						"PushService --> push------用户已注销,push不连接",
	    				112);
			}
    }
    
    // Closes the push socket and sets the field to null. It is also called when no socket exists.
    // With a null mPushSocket, getOutputStream and then out.close throw NullPointerException; both
    // catch blocks log it, and the field still ends up null.
    @Override
    public void pushLogout() {
        OutputStream out = null;
        try {
            out = mPushSocket.getOutputStream();
            if (out != null) {
            	LogMgr.showLog(this, "PushService --> " + mCurrentLoginUserInfo.getAccount() + " logout.");
            }
        } catch (final Exception e) {
        	LogMgr.showLog(this, "PushService --> logout: " + e.getMessage(),
					112);
        } finally {
        	try {
				out.close();
				mPushSocket.close();
			} catch (Exception e) {
				LogMgr.showLog(this, "PushService --> logout: " + e.getMessage(),
						112);
			}
        	// A listener loop still running with the flag set sees null here and calls
        	// againPushConnect.
        	mPushSocket = null;
        }
    }
	
	/**
	 * Ping 登出
	 */
	public void pingLogout() {
			// Closing the socket also ends the stream behind mPingReader. A heartbeat thread
			// writing to it later throws, logs the error and ends.
			try {
				if (mPingSocket != null) {
					mPingSocket.close();
					mPingSocket = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
                LogMgr.showLog(this, "PingService --> close PingSocket is error: " + e.toString(), 
						112);	
			}
	}
	
    // Reads newline-terminated JSON lines from the push socket on a new thread while the push flag
    // is set and the user is logged in. It checks ready() before readLine, so the flag and login
    // are rechecked between lines. A null, closed or unconnected socket, end of stream, or any
    // exception hands over to againPushConnect, which tears the socket down and reconnects after a
    // minute.
    @Override
    public void pushListen() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					BufferedReader in;
					try {
						in = new BufferedReader(new InputStreamReader(mPushSocket.getInputStream()));
						
                        LogMgr.showLog(MessageService.this, "PushService --> PUSH---listening.");
						while (isPushFlag && isLogin()) {
							if (mPushSocket == null || mPushSocket.isClosed() || !mPushSocket.isConnected()) {
                                // 连接已断开,重新连接
                                againPushConnect();
                                break;
							} else if (mPushSocket.isInputShutdown() || mPushSocket.isOutputShutdown()) {
							} else {
	    						// When either half of the socket is shut down, the loop repeats
	    						// without reading. ready() is true when bytes are waiting;
	    						// readLine still waits for the rest of a partly arrived line.
	    						if (in.ready()) {
	    							String content = in.readLine();
	    							
	    							// 流已结束,重新连接
	    							if (content == null) {
                                        againPushConnect();
                                        break;
	    							}
	                                
	    							// Blank or whitespace-only lines are skipped, and content is
	    							// trimmed before it is parsed.
	    							if (!TextUtils.isEmpty(content.trim())) {
	    								pushParseContent(content.trim());
	    				  				LogMgr.showLog(MessageService.this,
	    				  						"PushService --> 推送收到消息receive:" + content.trim(),
	    				  						115);
	    							}
	    						}
							}
						}
                    } catch (Exception e) {
                        LogMgr.showLog(MessageService.this, "PushService --> push---接收推送出错：" + e.toString(), 112);
						againPushConnect();
					}
				}
			}).start();
    }
    
    /**
     * PUSH---接收消息出错时,重新连接
     */
    public void againPushConnect() {
        // Rebuilds the push connection: clears the flag, closes the socket, sleeps the calling
        // thread for CONNECT_AGAIN_SLEEP, then reconnects unless the service was destroyed
        // meanwhile. The sleep happens on whichever thread called it, which may be the push
        // listener, pushLogin's thread or the ping listener. Setting the flag back to true does
        // not skip the login check, because pushConnect still needs isLogin to succeed.
        LogMgr.showLog(this, 
                "PushService --> PUSH---接收消息出错,注销等待" + CONNECT_AGAIN_SLEEP + "毫秒，并重启推送服务", 
                112);
        isPushFlag = false;
        pushLogout();
        try {
            Thread.sleep(CONNECT_AGAIN_SLEEP);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (isDestroyed) {
            return;
        }
        isPushFlag = true;
        pushConnect();
    }

    // Dispatches one received push line by interface_name, and malformed JSON is logged and
    // dropped. send_message raises a chat notification unless the chat web view is the top
    // activity. service_notice updates and broadcasts the conversation, then either triggers
    // logout (notice_code 2) or notifies. Any other name is stored in the push table and then
    // handled like a notice. Later exceptions, such as a missing interface_name, are printed and
    // the message is dropped.
    @SuppressLint("NewApi")
    @TargetApi(11)
    @Override
    public void pushParseContent(String content) {
        
        PushEntity pushEntity;
        try {
            pushEntity = JSONUtil.parseToJavaBean(content, PushEntity.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            LogMgr.showLog(this, 
                    "PushService --> " + content + "-->JSON格式有误", 
                    112);
            return;
        }
        
        try {
            if (pushEntity.getInterface_name().equalsIgnoreCase("send_message")) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most one task. get(0) on an empty list throws, and
                // the outer catch absorbs it.
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                String className = cn.getClassName();
                if (!"cn.com.welnetro.merchant.microchat.ChatActivityWebView".equals(className)) {
                    Intent pushIntent = new Intent(this, ChatMsgActivityWebView.class);
                    pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    StringBuffer strUrl = new StringBuffer();
                    UserInfo userInfo = LoginUtil.getLoginUserInfo(this);
                    // Example: with chat server S, user id 7 and message id 42, the URL is
                    // S:6003/Im-Server/v1.0/app/plugin/temporarySessionCentreWindow?user_id=7&id=42.
                    // Neither value is URL-encoded.
                    strUrl.append(UrlConstants.get_Server_Chat() + ":6003/Im-Server/v1.0/app/plugin/temporarySessionCentreWindow").append("?user_id=").append(userInfo.getUserId())
                            .append("&id=").append(pushEntity.getId());
                    String title = "聊天消息";
                    pushIntent.putExtra("key_web_view_url", strUrl.toString());
                    pushIntent.putExtra("key_web_view_title", title);

                    // Request code 0 with FLAG_UPDATE_CURRENT means every chat notification shares
                    // one PendingIntent, whose extras are overwritten by the newest message.
                    PendingIntent pi = PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    String msg = pushEntity.getMessage();
                    Notification mNotification;
                    // A storage-endpoint URL ending in .mp3 and containing voice is shown as a
                    // voice note. Any other storage-endpoint URL without voice is shown as a
                    // picture. Everything else is shown as text after the sender's name.
                    if (isVoice(msg)) {
                        mNotification = new Notification.Builder(this)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText("您有一条来自[" + pushEntity.getSend_user_name() + "]的语音消息！") // 消息内容
                                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                                .setContentIntent(pi) // 跳转
                                .setTicker("有新的聊天消息") // 通知首次出现在通知栏，带上升动画效果的
                                .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                                .setDeleteIntent(pi).getNotification();
                    } else if (isPic(msg)) {
                        mNotification = new Notification.Builder(this)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText("您有一条来自[" + pushEntity.getSend_user_name() + "]的图片消息！") // 消息内容
                                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                                .setContentIntent(pi) // 跳转
                                .setTicker("有新的聊天消息") // 通知首次出现在通知栏，带上升动画效果的
                                .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                                .setDeleteIntent(pi).getNotification();
                    } else {
                        mNotification = new Notification.Builder(this)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(pushEntity.getSend_user_name() + ": " + pushEntity.getMessage()) // 消息内容
                                .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                                .setContentIntent(pi) // 跳转
                                .setTicker("有新的聊天消息") // 通知首次出现在通知栏，带上升动画效果的
                                .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                                .setDeleteIntent(pi).getNotification();
                    }

                    // Sound depends on the isOpenVoice preference, which defaults to on; vibration
                    // and lights are always added.
                    SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
                    if (sp.getBoolean("isOpenVoice", true)) {
                        mNotification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    mNotification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotification.defaults |= Notification.DEFAULT_LIGHTS;
                    // The fixed id 1 makes each new chat notification replace the previous one.
                    // clearNotification cancels only ids stored in mMapNotification, and this id
                    // is not stored there.
                    mNotificationManager.notify(1, mNotification);
                }

            } else {
                ConversationEntity conversationEntity;
                if (pushEntity.getInterface_name().equalsIgnoreCase("service_notice")) {
                    // Even with notice_code 2, the conversation is updated and broadcast before
                    // the logout request is sent, and no notification is shown.
                    conversationEntity = pushModifyConversation(pushEntity);
                    pushBroadcast(conversationEntity);
                    if (pushEntity.getNotice_code() == 2) {
                        Intent intent = new Intent();
                        intent.setAction(LoginUtil.ACTION);
                        // Sent with LoginUtil.ACTION, the same action this service's logout
                        // receiver listens for.
                        intent.putExtra("key_action", LoginUtil.ACTION_LOGOUT);
                        sendBroadcast(intent);
                    } else {
                        pushNotification(conversationEntity);
                    }
                } else {
                    // Any other push is saved in the current user's push table first, and the DAO
                    // is closed right after the insert.
                    DaoTablePushInfo daoTablePushInfo = new DaoTablePushInfo(this, mCurrentLoginUserInfo.getUserId());
                    daoTablePushInfo.insert(pushEntity);
                    daoTablePushInfo.closeDao();
                    conversationEntity = pushModifyConversation(pushEntity);
                    pushBroadcast(conversationEntity);

                    String messageType = pushEntity.getContent().getMessageType();
                    LogMgr.showLog(MessageService.class.getName() + "->messageType=" + messageType);
                    pushNotification(conversationEntity);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushIM(PushEntity pushEntity) {
    }

    // Example: ENDPOINT + "/voice/a.mp3" is a voice note, while ENDPOINT + "/a.mp3" is not, and
    // neither is an .mp3 URL on another host. A null msg throws, and the caller's catch absorbs
    // it.
    private boolean isVoice(String msg) {
        if (msg.startsWith(AliyuncsUtil.ENDPOINT) && msg.endsWith(".mp3")) {
            if (msg.contains("voice")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // Any URL that starts with the storage endpoint and does not contain voice counts as a
    // picture, whatever its extension. For example, ENDPOINT + "/a.jpg" and ENDPOINT + "/a.mp3"
    // both return true.
    private boolean isPic(String msg) {
        if (msg.startsWith(AliyuncsUtil.ENDPOINT)) {
            if (msg.contains("voice")) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // Shows one status-bar entry per conversation and forwards its text to bound clients. This
    // happens only when the push-notification preference is on (default true) and the conversation
    // is not the one set through setCurrentConversationId. A null conversation id throws here.
    @Override
    public void pushNotification(ConversationEntity conversationEntity) {
		
		if (mSharedPreferencesUtil.getBoolean("cache_notification_push", true)
				&& !conversationEntity.getConversationId().equals(sCurrentConversationId)) {// 消息提醒已打开且不是当前会话
			// nextInt(99) gives a request code from 0 to 98 inclusive for the PendingIntent.
			int code = (new Random()).nextInt(99);
			Intent intent = new Intent(this, MsgManageActivity.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The ticker is the conversation name; the title and text come from the entity built
			// by pushModifyConversation.
			Notification mNotification = new Notification(R.drawable.ic_launcher, conversationEntity.getConversationName(), System.currentTimeMillis());

			String pushContent = conversationEntity.getContent();
			mNotification.setLatestEventInfo(this, conversationEntity.getConversationName(), pushContent, contentIntent);

			// Assigning flags replaces all earlier flags with FLAG_AUTO_CANCEL alone, so tapping
			// the entry removes it.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.contentIntent = contentIntent;

			SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
			if (sp.getBoolean("isOpenVoice", true)) {
				mNotification.defaults |= Notification.DEFAULT_SOUND;
			}
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;

	        // Example: if the first message for P1 arrives when the calibrated timestamp is T, its
	        // id is T cast to int, which keeps the low 32 bits. The next P1 message reuses that id
	        // and replaces the entry instead of adding a second one.
	        if (mMapNotification.containsKey(conversationEntity.getConversationId())) {
	            mNotificationManager.notify(mMapNotification.get(conversationEntity.getConversationId()), mNotification);
	        } else {
				int id = (int) TimeUtilWithCSCalibration.getTimestampMS(MessageService.this);
				mNotificationManager.notify(id, mNotification);
	            mMapNotification.put(conversationEntity.getConversationId(), id);
	        }
			
			// Clients receive the conversation text only when a notification has been shown.
			dispatchSpeakMessage(conversationEntity.getContent());
		}
    }

    // Builds a ConversationEntity from the push content and merges it with the stored row for the
    // same conversation id. A stored row keeps its top, notify, sound and vibration settings, and
    // its unread count goes up by one. Otherwise the new row is inserted with defaults: unread 1,
    // hints on, not on top. Returns null only for a null push; a null content throws.
    @SuppressWarnings("deprecation")
    @Override
    public ConversationEntity pushModifyConversation(PushEntity pushEntity) {
        if (null == pushEntity) {
            return null;
        } else {
            ConversationEntity conversationEntity = new ConversationEntity();

            String action = pushEntity.getContent().getMessageType();
            conversationEntity.setConversationFromId(action);

            String nickname = pushEntity.getContent().getNickName();
            String title = pushEntity.getContent().getTitle();
            // The nickname is the display name; the title is used when MethodUtil.isStringNotNull
            // rejects the nickname.
            if (MethodUtil.isStringNotNull(nickname)) {
                conversationEntity.setConversationName(nickname);
            } else {
                conversationEntity.setConversationName(title);
            }
            conversationEntity.setConversationAvatar(pushEntity.getContent().getPicture());
            conversationEntity.setLatestMessageItemId(pushEntity.getContent().getId());
            conversationEntity.setSendTime(TimeUtilWithCSCalibration.getTimestampFromString(pushEntity.getContent().getCreateTime()));

            conversationEntity.setUnreadNum(1);

            conversationEntity.setIsNotify("Y");
            conversationEntity.setIsSelfdefinedConversationName("N");
            conversationEntity.setIsSoundHint("Y");

            conversationEntity.setIsTop(0);
            conversationEntity.setIsVibrationHint("Y");

            conversationEntity.setContent(pushEntity.getContent().getContent());

            // Message types 0 to 4 map to conversation ids P0 to P4. 99 and every other value,
            // including null, fall into P0, so all such pushes share one conversation. Example:
            // type "3" gives P3, and type "7" gives P0.
            if ("0".equals(action)) {
                conversationEntity.setConversationId("P0");
                conversationEntity.setConversationType("P0");
            } else if ("1".equals(action)) {
                conversationEntity.setConversationId("P1");
                conversationEntity.setConversationType("P1");
            } else if ("2".equals(action)) {
                conversationEntity.setConversationId("P2");
                conversationEntity.setConversationType("P2");
            } else if ("3".equals(action)) {
                conversationEntity.setConversationId("P3");
                conversationEntity.setConversationType("P3");
            } else if ("4".equals(action)) {
                conversationEntity.setConversationId("P4");
                conversationEntity.setConversationType("P4");
            } else if ("99".equals(action)) {
                conversationEntity.setConversationId("P0");
                conversationEntity.setConversationType("P0");
            } else if ("1".equals(action)) {
                conversationEntity.setConversationId("P0");
                conversationEntity.setConversationType("P0");
            } else {
                conversationEntity.setConversationId("P0");
                conversationEntity.setConversationType("P0");
            }

            DaoTableConversationInfo daoTableConversationInfo = new DaoTableConversationInfo(this,
                    mCurrentLoginUserInfo.getUserId());

            Cursor cursor = daoTableConversationInfo.queryConversationEntityByConversationId(conversationEntity.getConversationId());
            // A null result from cursor2Entity selects the insert branch.
            ConversationEntity tempConversationEntity = (ConversationEntity) daoTableConversationInfo.cursor2Entity(cursor);
            if (tempConversationEntity != null) {
                System.out.println("--tempConversationEntity=" + tempConversationEntity);
                conversationEntity.setIsTop(tempConversationEntity.getIsTop());
                conversationEntity.setIsNotify(tempConversationEntity.getIsNotify());
                conversationEntity.setIsSoundHint(tempConversationEntity.getIsSoundHint());
                conversationEntity.setIsVibrationHint(tempConversationEntity.getIsVibrationHint());

                // Example: a stored P2 row with 4 unread becomes 5. Its stored top and hint
                // settings overwrite the defaults set above.
                conversationEntity.setUnreadNum(tempConversationEntity.getUnreadNum() + 1);
                daoTableConversationInfo.updateConversation(conversationEntity);
            } else {
                daoTableConversationInfo.insert(conversationEntity);
            }

            daoTableConversationInfo.closeDao();
            return conversationEntity;
        }
    }

    // Sends a plain broadcast carrying the conversation type (P0 to P4). No permission or package
    // is set on the intent.
    @Override
    public void pushBroadcast(ConversationEntity conversationEntity) {
        Intent intent = new Intent("com.cndatacom.hehelogistics.message");
        intent.putExtra("key_conversation_type", conversationEntity.getConversationType());
        sendBroadcast(intent);
    }

    // Opens the heartbeat socket on a new thread and creates the shared reader. It then sends the
    // server-state registration and, if the socket is still open, starts the heartbeat loop.
    // Failure retries after CONNECT_AGAIN_SLEEP the same way pushConnect does, with a fresh thread
    // each time.
    @Override
    public void pingConnect() {
			if (isPingFlag && isLogin()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							mPingSocket = new Socket(IP_PING, 6041);
							mPingSocket.setKeepAlive(true);
                            mPingSocket.setTcpNoDelay(true);
                            mPingReader = new BufferedReader(new InputStreamReader(mPingSocket.getInputStream()));
                            LogMgr.showLog(MessageService.this, "PingService --> 心跳连接成功", 112);
							pingRegister();
							if (mPingSocket != null && !mPingSocket.isClosed() && mPingSocket.isConnected()) {
                                ping();
                            }
						} catch (Exception e) {
							e.printStackTrace();
                            LogMgr.showLog(MessageService.this, "PingService --> 心跳连接异常： " + e.toString(), 112);
							try {
                                LogMgr.showLog(MessageService.this, "PingService --> 心跳连接异常,等待：" + CONNECT_AGAIN_SLEEP + "毫秒，重连心跳服务",
                                        112);
								Thread.sleep(CONNECT_AGAIN_SLEEP);
								pingConnect();
							} catch (Exception e2) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			} else {
                LogMgr.showLog(MessageService.this, "PingService --> 用户已注销，不启动心跳", 112);
			}
    }
    
    /**
     * 注册当前服务器状态
     */
    protected void pingRegister() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
        			OutputStream out = mPingSocket.getOutputStream();
        			
        			JSONObject mServerState = new JSONObject();
        			mServerState.put("socketInterfaceName", "serverStateReq");
        			mServerState.put("server_code", "0");
        			mServerState.put("timestamp", TimeUtilWithCSCalibration.getTimestampMS(MessageService.this));
        			
        			out.write( ( mServerState.toString() + "\n").getBytes("utf-8"));
        			out.flush();
        			LogMgr.showLog(MessageService.this,
        					"PingService --> 注册服务器状态：" + mServerState.toString(),
    	                    113);
                } catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }).start();
    }
    
    // Started after each heartbeat; polls the shared reader once a second, up to five times. A
    // serverStateRes reply stores the clock offset and may carry a command: state 1 stops push
    // (server 1) or clears the chat flag (server 2); state 2 restarts push (server 1). Any
    // non-blank line counts as a live heartbeat and triggers a probe of the push socket.
    @Override
    public void pingListen() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					BufferedReader in;
					try {
						in = mPingReader;
						int i = 0;
						while (i < 5) {
							// ready() avoids blocking so the loop can count seconds, but a partly
							// arrived line still makes readLine wait.
							String content = in.ready() ? in.readLine() : null;
							if (content != null && !TextUtils.isEmpty(content.trim())) {
								JSONObject respJson = new JSONObject(content.trim());
								String state_code = respJson.optString("state_code");
							    String server_code = respJson.optString("server_code");
								if (TextUtils.equals(respJson.getString("socketInterfaceName"), "serverStateRes")) {
									if (respJson.has("timestamp")) {
										// Stores the server time minus the local time. Example: a
										// server timestamp of 10500 with a local clock of 10000
										// stores +500 ms.
										TimeUtilWithCSCalibration.saveMSDelta(MessageService.this, respJson.getLong("timestamp") - System.currentTimeMillis());
									}
									if (TextUtils
											.equals(state_code, "1")) {
										if (TextUtils
												.equals(server_code,
														"1")) {
											LogMgr.showLog(
													MessageService.this,
													"PingService --> Ping---收到推送服务关闭指令,停止并注销推送服务",
													112);
											isPushFlag = false;
											pushLogout();
										} else if (TextUtils
												.equals(server_code,
														"2")) {
											LogMgr.showLog(
													MessageService.this,
													"PingService --> Ping---收到IM服务关闭指令,停止并注销IM服务",
													112);
											isChatFlag = false;
										}
									} else if (TextUtils
											.equals(state_code, "2")) {
										if (TextUtils
												.equals(server_code,
														"1")) {
											LogMgr.showLog(
													MessageService.this,
													"PingService --> Ping---收到推送服务开启指令,停止注销再重连推送服务",
													112);
											// againPushConnect puts this listener thread to sleep
											// for a minute before reconnecting, and the probe
											// below runs only after that.
											againPushConnect();
										} else if (TextUtils
												.equals(server_code,
														"2")) {
											LogMgr.showLog(
													MessageService.this,
													"PingService --> Ping---收到IM服务开启指令,停止注销再重连IM服务",
													112);
										}
									}
								}
								LogMgr.showLog(MessageService.this,
										"PingService --> Ping---心跳正常:"
												+ content,
		                                113);
								try {
	                                // 心跳正常时再检查推送连接是否可用
									mPushSocket.sendUrgentData(255);
									return;
								} catch (Exception e) {
									LogMgr.showLog(
											MessageService.this,
											"PingService --> Ping---mPushSocket异常,重连推送",
											112);
									isPushFlag = false;
									pushLogout();
									isPushFlag = true;
									pushConnect();
								    // GuardService is started again whenever the push probe fails.
								    Intent intent = new Intent(MessageService.this, GuardService.class);
	                                intent.setPackage(getPackageName());
	                                startService(intent);
								}
								break;
							} else {
								Thread.sleep(1000);
							}
							i++;
							// Trace: with no reply, i reaches 1, 2, 3, 4, 5 after five one-second
							// sleeps. At i == 5, if the flag and login still hold, the ping
							// connection is torn down and reopened; otherwise the loop condition i
							// < 5 simply ends it.
							if (i > 4 & isPingFlag && isLogin()) {
                                LogMgr.showLog(MessageService.this, "PingService --> Ping---5秒没收到回应包，重连心跳",
                						112);		
                                againPingConnect();
                                break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
    }
    
    /**
     * PING---接收消息出错时,重新连接
     */
    public void againPingConnect() {
        // No pause here; when the server is unreachable, pingConnect's own failure path supplies
        // the one-minute delay. The old heartbeat thread writes to the closed socket after its
        // sleep, throws and ends, while pingConnect starts a new one.
        isPingFlag = false;
        pingLogout();
        isPingFlag = true;
        pingConnect();
    }

    // Heartbeat loop on its own thread. Every 60 seconds it writes a ping JSON line ending in
    // \r\n\r\n and starts a pingListen thread for the reply. It captures the output stream once,
    // so after a reconnect it keeps writing to the old socket until a write throws and the loop
    // ends.
    @Override
    public void ping() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						OutputStream out = mPingSocket.getOutputStream();
						while (isPingFlag && isLogin() ) {
							Thread.sleep(60000);
							mPingJSON = new JSONObject();
							mPingJSON.put("socketInterfaceName", "ping");
							mPingJSON.put("timestamp", TimeUtilWithCSCalibration.getTimestampMS(MessageService.this));
							out.write((mPingJSON.toString() +"\r\n\r\n").getBytes("utf-8"));
							out.flush();
                            LogMgr.showLog(MessageService.this,
                                            "PingService --> Ping---心跳发包:" + mPingJSON.toString(),
                                            113);
							pingListen();
						}
					} catch (Exception e) {
						e.printStackTrace();
                        LogMgr.showLog(MessageService.this, 
                                "PingService --> Ping---心跳包发送异常=" + e.toString(),
                                112);
					}
				}
			}).start();
    }
    
	/**
	 * 显示消息提示框
	 * 
	 * @param pushEntity
	 */
	public void showIMDialog(final PushEntity pushEntity) {
		// Shows a dialog from the service context. Confirming opens the chat web view for this
		// sender and receiver in a new task and returns true; cancelling only returns false.
		CustomDialog dialog = new CustomDialog(this);
		dialog.setCanceledOnTouchOutside(false); 
		dialog.setCustomTitle("提示");
		dialog.setCustomContent("<center>有聊天消息，是否进入聊天界面</center>");
		dialog.setJudgeLayoutUsable(true);
		dialog.setUniqueLayoutUsable(false);
		dialog.setPositiveButton("进入聊天界面", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				Intent advertiseIntent = new Intent(MessageService.this, ChatActivityWebView.class);
				advertiseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				StringBuffer strUrl = new StringBuffer();

				
				// Every user field is encoded with Uri.encode, and the message id is appended as
				// it is.
				strUrl.append(UrlConstants.get_Server_Chat() + ":6003/Im-Server/v1.0/app/plugin/simpleImChatWindow")
				.append("?send_user_id=").append(Uri.encode(pushEntity.getSend_user_id()))
				.append("&send_user_name=").append(Uri.encode(pushEntity.getSend_user_name()))
				.append("&send_user_ico=").append(Uri.encode(pushEntity.getSend_user_ico()))
				.append("&receive_user_id=").append(Uri.encode(pushEntity.getReceive_user_id()))
				.append("&receive_user_name=").append(Uri.encode(pushEntity.getReceive_user_name()))
				.append("&receive_user_ico=").append(Uri.encode(pushEntity.getReceive_user_ico()))
				.append("&id=").append(pushEntity.getId())
				.append("&param=1");
				
				String title = "与" + pushEntity.getSend_user_name() + "聊天中";

				advertiseIntent.putExtra("key_web_view_url", strUrl.toString());
				advertiseIntent.putExtra("key_web_view_title", title);

				startActivity(advertiseIntent);
				
				return true;
			}
		});
		dialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {
			@Override
			public boolean onClick() {
				return false;
			}
		});
		dialog.show();
	}
}
