/*
 * Stand-in for the MiPush SDK client, which can't be had here: it keeps the id and key that
 * registerPush is given, and whether push is registered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
	private static final String TAG = "MiPushClient";

	public static String appId;
	public static String appKey;
	public static boolean registered;

	public static void registerPush(Context context, String appId, String appKey) {
		MiPushClient.appId = appId;
		MiPushClient.appKey = appKey;
		// Set at once; the real SDK registers with its server asynchronously.
		registered = true;
		Log.i(TAG, "registerPush " + appId + " " + appKey);
	}

	public static void unregisterPush(Context context) {
		registered = false;
		Log.i(TAG, "unregisterPush");
	}
}
