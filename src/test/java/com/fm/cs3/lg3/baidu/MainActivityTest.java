package com.fm.cs3.lg3.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.apicloud.QYResUtils;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.demo.MiPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Static fields outlive a single test, so each one is reset here. A non-empty key lets
		// Baidu init succeed, payResult -31 makes payments answer unpaid, and Unicorn starts out
		// available with no listeners.
		ChannelConfig.APPKEY = "YOUR_APP_KEY";
		BDGameSDK.payResult = -31;
		BDGameSDK.changeAccountListener = null;
		BDGameSDK.sessionInvalidListener = null;
		BDGameSDK.announcementShown = false;
		MiPushClient.registered = false;
		Unicorn.unreadCountListeners.clear();
		Unicorn.initialized = true;
		// setup drives the activity through create, start and resume, so all of onCreate's SDK
		// work is done before a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the messages MainActivity sent to Unity, in the order they were sent.
	 */
	private static List<String> sentToUnity() {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sent.add(item.msg);
		}
		return sent;
	}

	/**
	 * The first login only shows the announcement and the second one signs in, so both calls are
	 * needed to get a live session.
	 */
	private void loggedIn() {
		activity.login(1);
		activity.login(1);
	}

	/**
	 * Clears the flags that record SDK setup and destroys the image loader, then runs
	 * Application.onCreate again, so the asserts show exactly which setup steps ran on this pass.
	 */
	private static void restartApp(Application app) {
		ImageLoader.getInstance().destroy();
		Unicorn.initialized = false;
		QYResUtils.initialized = false;
		app.onCreate();
	}

	@Test
	public void appStartInitsSdksInMainProcessOnly() {
		Application app = RuntimeEnvironment.getApplication();
		restartApp(app);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Unicorn.initialized);
		assertNotNull(Unicorn.options.statusBarNotificationConfig);
		assertTrue(QYResUtils.initialized);
		// The log count is kept so the run in the push process can be shown to add no Baidu log
		// lines.
		int baiduLogs = ShadowLog.getLogsForTag("BDGameSDK").size();

		// The only listed process has this pid and the name package plus ":pushservice". onCreate
		// therefore treats the current process as the push one and skips all SDK setup.
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName() + ":pushservice", android.os.Process.myPid(), null);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
		restartApp(app);
		assertFalse(ImageLoader.getInstance().isInited());
		assertFalse(Unicorn.initialized);
		assertFalse(QYResUtils.initialized);
		assertEquals(baiduLogs, ShadowLog.getLogsForTag("BDGameSDK").size());

		// With no process listed at all, setup is skipped too, so it runs only when a process with
		// this pid is found under the plain package name.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
		app.onCreate();
		assertFalse(Unicorn.initialized);
	}

	@Test
	public void activityStartReadsChannelConfigAndInitsSdks() {
		// These values come from the channel configuration read at start-up, and MiPush registers
		// with the key read there.
		assertEquals("fm_baidu_android", MainActivity.platform);
		assertEquals("YOUR_MIPUSH_APPID", MiPush.APP_ID);
		assertEquals("YOUR_MIPUSH_APPKEY", MiPush.APP_KEY);
		assertTrue(MiPushClient.registered);
		assertEquals("YOUR_MIPUSH_APPKEY", MiPushClient.appKey);
		assertSame(activity, GCloudVoiceEngine.activity);
		assertNotNull(BDGameSDK.changeAccountListener);
		assertNotNull(BDGameSDK.sessionInvalidListener);
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains("android.permission.CALL_PHONE"));
		// Baidu init answered success, so the activity stays open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void baiduInitFailureToastsAndFinishes() {
		// Cleared first, so the last assert proves that a failed init never sets the
		// account-switch listener.
		BDGameSDK.changeAccountListener = null;
		ChannelConfig.APPKEY = "";
		MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
		assertNull(BDGameSDK.changeAccountListener);
	}

	@Test
	public void loginShowsAnnouncementFirstThenSendsUid() {
		// The first login only fetches the announcement, and nothing reaches Unity.
		activity.login(1);
		assertTrue(BDGameSDK.announcementShown);
		assertTrue(sentToUnity().isEmpty());
		activity.login(1);
		assertEquals(BDGameSDK.getLoginUid(), MainActivity.uid);
		assertEquals(BDGameSDK.getLoginAccessToken(), MainActivity.token);
		// The payload is the platform, then "|", then the uid; the float view appears after the
		// successful second login.
		assertEquals(Collections.singletonList("AndroidPlugins.android_call_u3d_all_loginResult(fm_baidu_android|" + MainActivity.uid + ")"), sentToUnity());
		assertTrue(BDGameSDK.floatViewShown);
	}

	@Test
	public void loginCancelIsSilentAndFailureToasts() {
		activity.login(1);
		// -20 is a cancel, so no toast appears.
		BDGameSDK.setNextLoginResult(-20);
		activity.login(1);
		assertEquals(0, ShadowToast.shownToastCount());
		BDGameSDK.setNextLoginResult(-21);
		activity.login(1);
		// A failed sign-in shows "登录失败:" followed by the SDK's result description, and nothing is
		// sent to Unity.
		assertEquals("登录失败:sign-in ended with -21", ShadowToast.getTextOfLatestToast());
		assertTrue(sentToUnity().isEmpty());
	}

	@Test
	public void logoutClearsBothSdksAndTellsUnity() {
		loggedIn();
		Unicorn.userInfo = new YSFUserInfo();
		// Logging out clears the Baidu session and the customer-service user info, and tells
		// Unity.
		activity.LoginOut("baidu");
		assertNull(BDGameSDK.getLoginUid());
		assertNull(Unicorn.userInfo);
		assertTrue(sentToUnity().contains("AndroidPlugins.android_call_u3d_logoutResult()"));
	}

	@Test
	public void accountSwitchResults() {
		// changeAccount fires the listener that MainActivity registered at start-up. -20 shows the
		// cancel toast, -21 and any other non-zero code show the failure toast, and only 0 reports
		// a logout to Unity.
		BDGameSDK.changeAccount(-20);
		assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
		BDGameSDK.changeAccount(-21);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		BDGameSDK.changeAccount(-5);
		// The count of three shows that the -5 case did show a toast, with the same failure text
		// as -21.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(sentToUnity().isEmpty());
		BDGameSDK.changeAccount(0);
		assertEquals(Collections.singletonList("AndroidPlugins.android_call_u3d_logoutResult()"), sentToUnity());
	}

	@Test
	public void sessionLostLogsOutOnlyOnZero() {
		// Only code 0 counts as a lost session: 1 does nothing, while 0 shows a toast and logs out
		// to Unity.
		BDGameSDK.sessionInvalid(1);
		assertTrue(sentToUnity().isEmpty());
		BDGameSDK.sessionInvalid(0);
		assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("AndroidPlugins.android_call_u3d_logoutResult()"), sentToUnity());
	}

	@Test
	public void paidOrderSendsPurchaseId() {
		loggedIn();
		BDGameSDK.payResult = 0;
		// The price 6 becomes 600 cents with ratio 1, ext zjfw and the logged-in uid as cpUid. A
		// result of 0 sends the purchase id 7 to Unity's umengPay.
		activity.pay(0, 7, "Gems", "60 gems", 6, "order-1");
		assertEquals("serial=order-1 name=Gems cents=600 ratio=1 ext=zjfw cpUid=" + MainActivity.uid, BDGameSDK.lastOrder.toString());
		assertTrue(sentToUnity().contains("AndroidPlugins.android_call_u3d_umengPay(7)"));
		// The success toast is the prefix followed by the SDK's description, which is empty on
		// success.
		assertEquals("支付成功:", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrdersToastOnly() {
		activity.pay(0, 7, "Gems", "60 gems", 6, "order-1");
		assertEquals("支付失败：未支付", ShadowToast.getTextOfLatestToast());
		BDGameSDK.payResult = -30;
		activity.pay(0, 7, "Gems", "60 gems", 6, "order-2");
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		BDGameSDK.payResult = -32;
		activity.pay(0, 7, "Gems", "60 gems", 6, "order-3");
		assertEquals("订单已经提交，支付结果未知", ShadowToast.getTextOfLatestToast());
		assertTrue(sentToUnity().isEmpty());
	}

	@Test
	public void serviceScreenOpensWithUserInfo() throws Exception {
		// The title is a fixed prefix plus the first argument, the second argument becomes userId,
		// and the third is the value of the first data entry.
		activity.u3d_call_android_openServiceActivity("Game", "p1", "Ann", "3", "20", "gold", "500", "80");
		assertEquals("客服帮助-Game", Unicorn.openedTitle);
		assertEquals("p1", Unicorn.userInfo.userId);
		JSONArray data = new JSONArray(Unicorn.userInfo.data);
		assertEquals(10, data.length());
		JSONObject realName = data.getJSONObject(0);
		assertEquals("Ann", realName.getString("value"));
		// Each entry has only the keys set for it. The first holds just its value, the second is
		// marked hidden, and the tenth, the channel, has index 0 and the label 渠道 with no hidden
		// flag and no href.
		assertFalse(realName.has("index") || realName.has("hidden") || realName.has("label"));
		assertTrue(data.getJSONObject(1).getBoolean("hidden"));
		JSONObject channel = data.getJSONObject(9);
		assertEquals("百度", channel.getString("value"));
		assertEquals(0, channel.getInt("index"));
		assertEquals("渠道", channel.getString("label"));
		assertFalse(channel.has("hidden") || channel.has("href"));
	}

	@Test
	public void serviceScreenStaysClosedWhenUnavailable() throws Exception {
		Unicorn.openedTitle = null;
		Unicorn.initialized = false;
		// When the service is unavailable the user info is still set, but the screen is not
		// opened.
		activity.u3d_call_android_openServiceActivity("Game", "p2", "Ann", "3", "20", "gold", "500", "80");
		assertEquals("p2", Unicorn.userInfo.userId);
		assertNull(Unicorn.openedTitle);
	}

	@Test
	public void unreadCountsReachUnityUntilUnregistered() {
		// Registering forwards each new count to Unity as unreadMsg(n). Unregistering with false
		// removes that same listener instance, which leaves the list empty.
		activity.u3d_call_addUnreadCountChangeListener(true);
		Unicorn.setUnreadCount(3);
		assertEquals(Collections.singletonList("AndroidPlugins.android_call_u3d_unreadMsg(3)"), sentToUnity());
		activity.u3d_call_addUnreadCountChangeListener(false);
		assertTrue(Unicorn.unreadCountListeners.isEmpty());
	}

	@Test
	public void quitGameFinishesAndKillsProcess() {
		// Quitting after a login closes the float view, finishes the activity and kills this
		// process.
		loggedIn();
		activity.u3d_call_android_QuitGame("");
		assertTrue(activity.isFinishing());
		assertFalse(BDGameSDK.floatViewShown);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void pushTurnsOffAndOn() {
		// Turning push off unregisters it, and turning it back on registers again with the
		// configured app id.
		activity.setPush(false);
		assertFalse(MiPushClient.registered);
		activity.setPush(true);
		assertTrue(MiPushClient.registered);
		assertEquals("YOUR_MIPUSH_APPID", MiPushClient.appId);
	}

	@Test
	public void copiesTextToClipboard() {
		// The clip is labelled playerId and holds the text as given.
		activity.copyTextToClipboard("player-42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("playerId", clipboard.getPrimaryClip().getDescription().getLabel());
		assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void phoneCallNeedsCallPermission() {
		// Discards the last intent started before this test, so the reads below see only what
		// PhoneCall starts.
		shadowOf(activity).getNextStartedActivity();
		// CALL_PHONE is not granted yet, so nothing is started.
		activity.PhoneCall("10086");
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		activity.PhoneCall("10086");
		// Once the permission is granted, an ACTION_CALL intent is started with the number as a
		// tel: URI.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void channelIdComesFromConfig() {
		assertEquals(9, activity.getChannelID(""));
	}

	@Test
	public void lifecycleIsForwardedAndFinishClosesFloatView() {
		// Pause and resume are passed on to the Baidu SDK, and finishing after a login closes the
		// float view.
		controller.pause();
		assertFalse(BDGameSDK.resumed);
		controller.resume();
		assertTrue(BDGameSDK.resumed);
		loggedIn();
		activity.finish();
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void softInputResetWinsAndCloseCodeOneNotifies() {
		// With reset false the text is stored. With reset true the stored text is cleared even
		// though "xyz" was given, and close code 1 reports the keyboard as closed.
		activity.mUnityPlayer.reportSoftInput("abc", 0, false);
		assertEquals("abc", UnityPlayer.inputString);
		UnityPlayer.softInputClosed = false;
		activity.mUnityPlayer.reportSoftInput("xyz", 1, true);
		assertEquals("", UnityPlayer.inputString);
		assertTrue(UnityPlayer.softInputClosed);
	}
}
