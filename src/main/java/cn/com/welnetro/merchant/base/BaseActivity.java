/*
 * Abstract base screen that links each activity to two in-app AIDL services, reacts to logout and
 * push-message broadcasts, and speaks pushed text with the iFlytek speech synthesizer. onStart
 * registers the broadcast receiver and binds IMessageService, then binds ISecondary only if the
 * first bind succeeded; onStop undoes both in reverse. When the message service connects,
 * mCallback is registered under this activity's toString() key, and speech requests then arrive
 * through it. onResume waits on a background thread until the secondary service is connected, then
 * posts to mHandler so the subclass's aidlReady runs on the main thread, after which send() can
 * forward JSON. The class also offers keyboard, loading-dialog, fast-click and observer-list
 * helpers shared by all subclasses.
 */
package cn.com.welnetro.merchant.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.business.LoginUtil;
import cn.com.welnetro.merchant.db.DaoTableUserInfo;
import cn.com.welnetro.merchant.login.LoginActivity;
import cn.com.welnetro.merchant.message.IMessageService;
import cn.com.welnetro.merchant.message.IMessageServiceCallback;
import cn.com.welnetro.merchant.message.ISecondary;
import cn.com.welnetro.merchant.message.IServiceVoice;
import cn.com.welnetro.merchant.model.UserInfo;
import cn.com.welnetro.merchant.utils.AppManager;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.LogMgr;
import cn.com.welnetro.merchant.view.DialogFactory;

import com.cndatacom.cdcutils.method.SharedPreferencesUtil;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BaseActivity封装Activity的常用方法，并且给每个Activity添加防止快速点击的判定
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity implements BaseActivityInterface, IServiceVoice
{
	protected ProgressDialog mProgressDialog;// 动画进度
	protected InputMethodManager mInputMethodManager;

	protected boolean mProgressCancelable = false;
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted; starting at 0 means
	 * the first click always passes.
	 */
	private long mLastClickTime = 0;

	/**
	 * Created on the first showLoadingDialog call and then reused; it is only dismissed, never set
	 * back to null.
	 */
	private Dialog mDialog;
	/**
	 * Read once in onCreate, so later login changes are not seen by an activity that already
	 * exists.
	 */
	public UserInfo mLoginUserInfo;

	/**
	 * Created lazily by whichever observer method runs first, so no observer method ever sees
	 * null.
	 */
	private volatile List<IObserver> mObservers;

	private SharedPreferencesUtil mSharedPreferencesUtil;// 语音合成偏好，读取缓存中的语音设置
	/**
	 * Created in onCreate; speakMessage creates it again if it is still null.
	 */
	private SpeechSynthesizer mTts = null;

	/**
	 * When true, the back key shows an exit dialog instead of closing the screen.
	 */
	private boolean isMainPage = false;// 是否是主界面

	private BaseBroadcastReceiver mBaseBroadcastReceiver;

	/**
	 * Kept only so that unbind can unregister the callback; it is cleared when the connection
	 * drops.
	 */
	private IMessageService mService = null;
	/**
	 * Volatile because the onResume thread polls it while the main thread sets it in
	 * onServiceConnected.
	 */
	private volatile ISecondary mSecondaryService = null;
	/**
	 * True only while both services are bound; bind leaves it false if either bind fails, so
	 * unbind never unbinds a connection that was never made.
	 */
	private boolean mIsBound = false;
	/**
	 * On connect, wraps the binder and registers mCallback under this activity's toString();
	 * unbind must use the same key to remove it. A RemoteException here is ignored, so the
	 * callback may stay unregistered.
	 */
	private ServiceConnection mConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			mService = IMessageService.Stub.asInterface(service);
			try
			{
				mService.registerCallback(BaseActivity.this.toString(), mCallback);
			}
			catch (RemoteException e)
			{
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			mService = null;
		}
	};
	/**
	 * asInterface can return null, and that case is only logged, so the onResume wait keeps
	 * spinning until a later connect succeeds.
	 */
	private ServiceConnection mSecondaryConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mSecondaryService = ISecondary.Stub.asInterface(service);
			if (mSecondaryService == null)
			{
				LogMgr.showLog(BaseActivity.this, "connected --> but mSecondaryService is null", 112);
			}
			else
			{
				LogMgr.showLog(BaseActivity.this, "connected --> get mSecondaryService");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// While null, send() returns false and the onResume thread waits.
			mSecondaryService = null;
			LogMgr.showLog(BaseActivity.this, "disconnected --> mSecondaryService is null");
		}
	};
	/**
	 * Called by the message service with text to speak aloud.
	 */
	private IMessageServiceCallback mCallback = new IMessageServiceCallback.Stub()
	{
		@Override
		public void speakMessage(String content) throws RemoteException
		{
			if (mTts == null)
			{
				LogMgr.showLog(BaseActivity.this, "mTts null.");
				// Covers the case where the creation in onCreate returned null.
				mTts = SpeechSynthesizer.createSynthesizer(BaseActivity.this, mTtsInitListener);
			}
			if (mTts == null)
			{
				return;
			}
			setVoiceParam();
			// A return of 0 means speaking started; other codes are only logged and never retried,
			// with 21001 logged under the name given in the message.
			int code = mTts.startSpeaking(content, mTtsListener);
			if (code != 0)
			{
				if (code == 21001)
				{
					LogMgr.showLog(BaseActivity.this, "语音合成失败，错误码：" + "ERROR_COMPONENT_NOT_INSTALLED：" + code);
				}
				else
				{
					LogMgr.showLog(BaseActivity.this, "语音合成失败，错误码：" + code);
				}
			}
		}
	};

	/**
	 * Registered in onStart and unregistered in onStop, so only a started activity reacts to these
	 * broadcasts.
	 */
	public class BaseBroadcastReceiver extends BroadcastReceiver
	{
		private Activity mActivity;

		public BaseBroadcastReceiver(Activity activity)
		{
			this.mActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				if (intent.getAction().equals(LoginUtil.ACTION))
				{
					// Only 1 (logout) is handled; a missing extra gives -1 and is ignored like any
					// other value.
					int action = intent.getIntExtra("key_action", -1);
					switch (action)
					{
						case 1:
							// The secondary service is told to log out before the process ends.
							if (mSecondaryService != null)
							{
								try
								{
									mSecondaryService.logout();
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
							// If key_exitapp is true, the login screen is skipped and the app just
							// closes.
							boolean exitApp = intent.getBooleanExtra("key_exitapp", false);
							if (!exitApp)
							{
								Intent intentLogout = new Intent(context, LoginActivity.class);
								boolean clearPassword = intent.getBooleanExtra("key_clearPassword", false);
								// Blanks the stored password for the entries keyed by the current
								// user's account and by its token.
								if (clearPassword)
								{
									UserInfo userInfo = LoginUtil.getLoginUserInfo(context);
									DaoTableUserInfo daoTableUserInfo = new DaoTableUserInfo(context);
									daoTableUserInfo.modifyPasswordByAccount(userInfo.getAccount(), "");
									daoTableUserInfo.modifyPasswordByAccount(userInfo.getToken(), "");
									daoTableUserInfo.closeDao();
								}
								intentLogout.putExtra("auto", "no");// 不用自动登陆
								// These flags clear the existing task, so the login screen becomes
								// its only activity.
								intentLogout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(intentLogout);
							}
							AppManager.getAppManager().finishAllActivity();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							mActivity.finish();
							break;
						default:
							break;
					}
				}
				else if ("com.cndatacom.hehelogistics.message".equals(intent.getAction()))
				{
					// 推送消息
					String conversationType = intent.getStringExtra("key_conversation_type");
					// For types P0 to P4, the type string itself goes to getMessage; for CS, CM
					// and CG, the key_conversation_id extra goes instead; any other type is
					// ignored.
					if ("P0".equals(conversationType) || "P1".equals(conversationType) || "P2".equals(conversationType) || "P3".equals(conversationType)
							|| "P4".equals(conversationType))
					{
						getMessage(conversationType);
					}
					else if ("CS".equals(conversationType)
							|| "CM".equals(conversationType)
							|| "CG".equals(conversationType))
					{
						String json = intent.getStringExtra("key_conversation_id");
						getMessage(json);
					}
				}
			}
		}
	}

	/**
	 * Used in the onStart log line and, in isTopApp, as both the log tag and the process name to
	 * match.
	 */
	protected abstract String getActivityName();

	/**
	 * Receives either a conversation type or a conversation id, depending on the push type handled
	 * in onReceive.
	 */
	protected abstract void getMessage(String json);

	protected boolean isMainPage()
	{
		return isMainPage;
	}

	/**
	 * 设置是否是主界面
	 * 
	 * @param isMainPage
	 *            是否是主界面
	 */
	protected void setMainPage(boolean isMainPage)
	{
		this.isMainPage = isMainPage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The receiver built here is only registered later, in onStart.
		mLoginUserInfo = LoginUtil.getLoginUserInfo(BaseActivity.this);
		this.mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		mBaseBroadcastReceiver = new BaseBroadcastReceiver(BaseActivity.this);
	}

	/**
	 * Posted by the onResume thread once mSecondaryService is set.
	 */
	private static final int WHAT_AIDL_READY = 0x1;
	/**
	 * This no-argument Handler takes the looper of the thread that builds the activity, which is
	 * the main thread, so aidlReady runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WHAT_AIDL_READY:
					// Passes the field's value at handling time, which is null again if the
					// service disconnected after the message was posted.
					aidlReady(mSecondaryService);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	/**
	 * Called on the main thread after each resume, once the secondary service is connected.
	 */
	protected abstract void aidlReady(ISecondary service);

	/**
	 * 发送Json数据
	 * 
	 * @param json
	 */
	protected boolean send(String json)
	{
		// Returns false for null JSON, for a missing service, or when a RemoteException is thrown;
		// otherwise it returns the service's own result. With no service, it also shows a loading
		// dialog that cannot be cancelled and stays up until hideLoadingDialog runs, for example
		// in onStop.
		boolean result = false;
		if (json == null)
		{
			LogMgr.showLog(BaseActivity.this, "socket send --> null json");
		}
		else if (mSecondaryService == null)
		{
			showLoadingDialog(false);
			LogMgr.showLog(BaseActivity.this, "socket send --> null service");
		}
		else
		{
			try
			{
				result = mSecondaryService.sendMessageText(json);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onResume()
	{
		// Each resume starts a thread that loops until the secondary connection fills
		// mSecondaryService, because bind in onStart completes asynchronously, and then hands off
		// to mHandler.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (mSecondaryService == null)
				{
				}
				mHandler.sendMessage(mHandler.obtainMessage(WHAT_AIDL_READY));
			}
		}).start();
		// Paired with FlowerCollector.onPause in onPause.
		FlowerCollector.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		LogMgr.showLog(this, getActivityName() + " is on top now.");
		super.onStart();
		// Registered on every start and unregistered in onStop, so start and stop calls must stay
		// paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LoginUtil.ACTION);// 注册下线广播
		intentFilter.addAction("com.cndatacom.hehelogistics.message");
		registerReceiver(mBaseBroadcastReceiver, intentFilter);
		bind();
	}

	private void bind()
	{
		// Stops repeated onStart calls from binding again while the services are still bound.
		if (!mIsBound)
		{
			Intent intent = new Intent();
			// The interface's class name is the action, and setPackage limits the match to this
			// app's own package.
			intent.setAction(IMessageService.class.getName());
			intent.setPackage(getPackageName());
			mIsBound = bindService(intent, mConnection, BIND_AUTO_CREATE);
			if (mIsBound)
			{
				LogMgr.showLog(BaseActivity.this, "bind " + IMessageService.class.getSimpleName() + " successfully");
				Intent intent2nd = new Intent();
				intent2nd.setAction(ISecondary.class.getName());
				intent2nd.setPackage(getPackageName());
				// The result overwrites mIsBound, so the flag stays true only if both binds
				// succeed.
				mIsBound = bindService(intent2nd, mSecondaryConnection, BIND_AUTO_CREATE);
				if (mIsBound)
				{
					LogMgr.showLog(BaseActivity.this, "bind " + ISecondary.class.getSimpleName() + " successfully");
				}
				else
				{
					LogMgr.showLog(BaseActivity.this, "bind " + ISecondary.class.getSimpleName() + " fail", 112);
					// Undoes the first bind so that no binding is left behind while mIsBound is
					// false.
					unbindService(mConnection);
				}
			}
			else
			{
				LogMgr.showLog(BaseActivity.this, "bind " + IMessageService.class.getSimpleName() + " fail", 112);
			}
		}
	}

	@Override
	protected void onPause()
	{
		FlowerCollector.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Reverses onStart: the receiver is unregistered, the loading dialog is hidden, and the
		// services are unbound.
		unregisterReceiver(mBaseBroadcastReceiver);
		hideLoadingDialog();
		unbind();
	}

	private void unbind()
	{
		if (mIsBound)
		{
			if (mService != null)
			{
				try
				{
					// Uses the same toString() key that onServiceConnected registered with.
					mService.unregisterCallback(BaseActivity.this.toString());
				}
				catch (RemoteException e)
				{
				}
			}
			unbindService(mConnection);
			// Both connections are released together, because mIsBound is true only when both are
			// bound.
			unbindService(mSecondaryConnection);
			mIsBound = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
		// Observers that are still registered get one last update after the activity leaves the
		// AppManager list.
		updateAll();
	}

	@Override
	public void finish()
	{
		hideKeyboard();
		super.finish();
		// Every subclass's finish uses this slide-out animation and hides the keyboard first.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		hideKeyboard();
		super.startActivityForResult(intent, requestCode);
		// The keyboard is hidden, then the new screen slides in from the right.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onBackPressed()
	{
		hideKeyboard();

		if (isMainPage)
		{
			// setMainPage(true) in a subclass turns back presses into this exit prompt.
			DialogLibrary.showExitDialog(this);
		}
		else
		{
			super.onBackPressed();
		}
	}

	// 显示键盘
	public void showKeyboard()
	{
		View currentView = getCurrentFocus();
		if (currentView != null)
		{
			mInputMethodManager.showSoftInput(currentView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// 显示键盘
	public void showKeyboard(View v)
	{
		if (v != null)
		{
			mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// 隐藏键盘
	public void hideKeyboard()
	{
		View currentView = getCurrentFocus();
		if (currentView != null)
		{
			// Does nothing when no view has focus.
			mInputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showLoadingDialog(boolean cancelable)
	{
		showLoadingDialog("请稍候", cancelable);
	}

	public void showLoadingDialog(String msg, boolean cancelable)
	{
		// If the dialog is already showing, the call does nothing, so the new message and
		// cancelable setting are not applied.
		if (mDialog == null)
		{
			mDialog = DialogFactory.createRequestDialog(this, msg);
			mDialog.setCancelable(cancelable);// true 可以通过back键关闭 false不能关闭
			mDialog.show();
		}
		else if (!mDialog.isShowing())
		{
			((ProgressDialog) mDialog).setMessage(msg);
			mDialog.setCancelable(cancelable);
			mDialog.show();
		}
	}

	public void hideLoadingDialog()
	{
		if (mDialog != null)
		{
			if (mDialog.isShowing())
			{
				// The dialog is only dismissed, so a later showLoadingDialog shows the same
				// instance again.
				mDialog.dismiss();
			}
		}
	}

	/**
	 * 判断点击的动作是否是快速点击
	 * 
	 * @return true:是快速点击 false:不是快速点击
	 */
	@Override
	public boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		// Example: with the last accepted click at 4300 ms, a click at 5000 gives 700 and counts
		// as fast, without moving mLastClickTime. A click at 5400 gives 1100, so it is accepted. A
		// gap of 0 is not counted as fast.
		if (0 < timeD && timeD < 1000)
		{
			return true;
		}
		mLastClickTime = time;
		return false;
	}

	@Override
	public void add(IObserver observer)
	{
		if (observer != null)
		{
			if (mObservers == null)
			{
				mObservers = new ArrayList<IObserver>();
			}
			// The duplicate check means each observer is held at most once.
			if (!mObservers.contains(observer))
			{
				synchronized (mObservers)
				{
					mObservers.add(observer);
				}
			}
		}
	}

	@Override
	public void remove(IObserver observer)
	{
		if (mObservers == null)
		{
			// The null check creates an empty list, so the lookup below just finds nothing.
			mObservers = new ArrayList<IObserver>();
		}
		if (mObservers.contains(observer))
		{
			synchronized (mObservers)
			{
				mObservers.remove(observer);
			}
		}
	}

	@Override
	public void removeAll()
	{
		if (mObservers == null)
		{
			mObservers = new ArrayList<IObserver>();
		}
		// Clears the list entry by entry through the iterator.
		Iterator<IObserver> iterator = mObservers.iterator();
		while (iterator.hasNext())
		{
			iterator.next();
			iterator.remove();
		}
	}

	/**
	 * 更新ACTIVITY的UI
	 */
	@Override
	public void update(IObserver observer)
	{
		if (mObservers == null)
		{
			mObservers = new ArrayList<IObserver>();
		}
		// Observers that are not registered are not updated.
		if (mObservers.contains(observer))
		{
			observer.update();
		}
	}

	/**
	 * 更新所有OBSERVER的UI
	 */
	@Override
	public void updateAll()
	{
		if (mObservers == null)
		{
			mObservers = new ArrayList<IObserver>();
		}
		// Calls update on each registered observer in the order they were added.
		Iterator<IObserver> iterator = mObservers.iterator();
		while (iterator.hasNext())
		{
			iterator.next().update();
		}
	}

	/**
	 * app是否在顶层显示
	 * 
	 * @return true 在顶显
	 */
	protected boolean isTopApp()
	{
		// True only if a process has foreground importance and its name equals getActivityName();
		// an empty list gives false.
		boolean isTopApp = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses.size() != 0)
		{
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
			{
				Log.d(getActivityName(), Integer.toString(appProcess.importance));
				Log.d(getActivityName(), appProcess.processName);
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(getActivityName()))
				{
					isTopApp = true;
					break;
				}
			}
		}
		return isTopApp;
	}

	@Override
	public void setVoiceParam()
	{
		// The preferences helper is created on first use; callers must make sure mTts is not null
		// before calling, as speakMessage does.
		if (mSharedPreferencesUtil == null)
		{
			mSharedPreferencesUtil = new SharedPreferencesUtil(this);
		}
		// 清空参数
		mTts.setParameter("params", null);

		// 根据合成引擎设置相应参数
		if ("cloud".equals("cloud"))
		{
			// The stored preference strings are passed as they are, with "50" as the default for
			// speed, pitch and volume and "3" for the stream type.
			mTts.setParameter("engine_type", "cloud");
			// 设置在线合成发音人
			mTts.setParameter("voice_name", "vixy");
			// 设置合成语速
			mTts.setParameter("speed", mSharedPreferencesUtil.getString("speed_preference", "50"));
			// 设置合成音调
			mTts.setParameter("pitch", mSharedPreferencesUtil.getString("pitch_preference", "50"));
			// 设置合成音量
			mTts.setParameter("volume", mSharedPreferencesUtil.getString("volume_preference", "50"));
			// 设置播放器音频流类型
			mTts.setParameter("stream_type", mSharedPreferencesUtil.getString("stream_preference", "3"));
		}
		else
		{
			mTts.setParameter("engine_type", "local");
			// 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
			mTts.setParameter("voice_name", "");
		}
	}
}
