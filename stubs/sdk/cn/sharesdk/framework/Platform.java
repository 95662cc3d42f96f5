/*
 * Stand-in for the ShareSDK social-share SDK (not served by any registry): a share target. No
 * platform client is installed here, so share() reports onError ("client is not installed");
 * only after a test's own ShareSDK.setClientInstalled(name, true) does a share complete.
 * The last share's parameters stay readable through getLastShareParams().
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private PlatformActionListener mListener;
	private ShareParams mLastShareParams;

	public Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		mLastShareParams = params;
		if (mListener == null) {
			return;
		}
		if (ShareSDK.isClientInstalled(mName)) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			mListener.onError(this, ACTION_SHARE, new Throwable(mName + " client is not installed"));
		}
	}

	/** Test accessor. */
	public ShareParams getLastShareParams() {
		return mLastShareParams;
	}

	public static class ShareParams extends HashMap<String, Object> {
		public void setTitle(String title) {
			put("title", title);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}
}
