/*
 * Stand-in for the customer-service SDK, which can't be had here: init succeeds on a non-empty
 * key, and the service is available after it; user info and unread-count listeners are kept, and
 * setUnreadCount tells the listeners a new count as the service would.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
	private static final String TAG = "Unicorn";

	public static boolean initialized;
	public static YSFOptions options;
	public static YSFUserInfo userInfo;
	public static String openedTitle;
	public static final List<UnreadCountChangeListener> unreadCountListeners = new ArrayList<>();

	public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
		initialized = !TextUtils.isEmpty(appKey);
		options = ysfOptions;
		return initialized;
	}

	public static boolean isServiceAvailable() {
		return initialized;
	}

	public static void setUserInfo(YSFUserInfo info) {
		userInfo = info;
	}

	public static void logout() {
		userInfo = null;
	}

	/**
	 * Only records the title and logs it, whereas the customer-service SDK opens its chat screen.
	 */
	public static void openServiceActivity(Context context, String title, ConsultSource source) {
		openedTitle = title;
		Log.i(TAG, "service screen opened: " + title);
	}

	public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
		if (add) {
			unreadCountListeners.add(listener);
		} else {
			unreadCountListeners.remove(listener);
		}
	}

	public static void setUnreadCount(int count) {
		for (UnreadCountChangeListener listener : new ArrayList<>(unreadCountListeners)) {
			listener.onUnreadCountChange(count);
		}
	}
}
