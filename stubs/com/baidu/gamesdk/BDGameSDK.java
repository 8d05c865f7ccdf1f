/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here.
 * init answers 0 unless the app key is empty; login answers 0 with a new uid and token, or the code
 * given to setNextLoginResult; pay answers unpaid (-31) unless a test sets payResult; gameExit
 * confirms. The account-switch and session listeners are kept, and changeAccount and sessionInvalid
 * fire them as the float window and the server would.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	public static int payResult = -31;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	public static boolean announcementShown;
	public static boolean floatViewShown;
	public static boolean resumed;
	public static PayOrderInfo lastOrder;
	private static int nextLoginResult = 0;
	private static int logins = 0;
	private static String loginUid;
	private static String loginAccessToken;

	public static void initApplication(Application application) {
		Log.i(TAG, "initApplication " + application.getPackageName());
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		if (TextUtils.isEmpty(setting.appKey)) {
			response.onResponse(-10, "app key is empty", null);
		} else {
			response.onResponse(0, "", null);
		}
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void changeAccount(int resultCode) {
		changeAccountListener.onResponse(resultCode, "", null);
	}

	public static void sessionInvalid(int resultCode) {
		sessionInvalidListener.onResponse(resultCode, "", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		announcementShown = true;
		Log.i(TAG, "announcement shown");
	}

	/**
	 * The next login answers resultCode once, as a cancelled (-20) or failed sign-in would.
	 */
	public static void setNextLoginResult(int resultCode) {
		nextLoginResult = resultCode;
	}

	/**
	 * Answers at once on the calling thread, unlike the Baidu SDK, which first shows its sign-in
	 * screen and answers only after the user acts.
	 */
	public static void login(Activity activity, IResponse<Void> response) {
		int resultCode = nextLoginResult;
		nextLoginResult = 0;
		if (resultCode != 0) {
			response.onResponse(resultCode, "sign-in ended with " + resultCode, null);
			return;
		}
		loginUid = String.valueOf(100000 + ++logins);
		loginAccessToken = UUID.randomUUID().toString();
		response.onResponse(0, "", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
		Log.i(TAG, "logout");
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
		Log.i(TAG, "showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
		Log.i(TAG, "closeFloatView");
	}

	/**
	 * Answers at once with payResult and shows nothing, whereas the Baidu SDK shows its payment
	 * screen first.
	 */
	public static void pay(Activity activity, PayOrderInfo order, String callbackUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		Log.i(TAG, "pay " + order);
		response.onResponse(payResult, payResult == 0 ? "" : "未支付", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void onResume(Activity activity) {
		resumed = true;
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		resumed = false;
		Log.i(TAG, "onPause");
	}
}
