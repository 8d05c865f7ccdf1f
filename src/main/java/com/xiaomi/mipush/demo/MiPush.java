/*
 * Registers and unregisters this app with Xiaomi push through MiPushClient, using the static
 * APP_ID and APP_KEY, which start empty and must be set before init runs.
 */
package com.xiaomi.mipush.demo;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送: APP_ID 和 APP_KEY 由渠道配置设置。
 */
public class MiPush {
	public static String APP_ID = "";
	public static String APP_KEY = "";

	public void init(Context context) {
		MiPushClient.registerPush(context, APP_ID, APP_KEY);
	}

	public void unregisterPush(Context context) {
		MiPushClient.unregisterPush(context);
	}
}
