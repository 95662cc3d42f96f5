/*
 * Stand-in for the ShareSDK social-share SDK (not served by any registry): hands out one Platform
 * per name. setClientInstalled is the test's own switch; nothing in the app calls it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static final Set<String> INSTALLED = new HashSet<String>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform(name);
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	/** Test switch: marks a platform's client installed (shares then complete) or not. */
	public static synchronized void setClientInstalled(String name, boolean installed) {
		if (installed) {
			INSTALLED.add(name);
		} else {
			INSTALLED.remove(name);
		}
	}

	static synchronized boolean isClientInstalled(String name) {
		return INSTALLED.contains(name);
	}
}
