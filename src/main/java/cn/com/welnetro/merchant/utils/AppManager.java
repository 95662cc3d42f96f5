/*
 * Keeps a process-wide, synchronized list of live activities so screens can be closed by class or
 * all at once. Activities enter through addActivity and should leave through removeActivity when
 * destroyed; otherwise the list keeps holding them.
 */
package cn.com.welnetro.merchant.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面栈管理：登记界面，按类关闭或全部关闭
 */
public class AppManager {
	private static AppManager sInstance;
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized AppManager getAppManager() {
		if (sInstance == null) {
			sInstance = new AppManager();
		}
		return sInstance;
	}

	public synchronized void addActivity(Activity activity) {
		// Registering the same activity twice leaves a single entry.
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	/** 界面销毁时移除登记 */
	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** 关闭并移除该类的所有界面 */
	public synchronized void finishActivity(Class<?> cls) {
		// Removal goes through the iterator so the list can shrink inside the loop; the class must
		// match exactly, so subclasses are not closed.
		Iterator<Activity> it = mActivities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}

	public synchronized void finishAllActivity() {
		// Works on a copy and clears the registry first, so anything that changes mActivities
		// while activities finish cannot disturb this loop.
		List<Activity> all = new ArrayList<Activity>(mActivities);
		mActivities.clear();
		for (Activity activity : all) {
			// Activities already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
