/*
 * Stand-in for the Unity engine's player, which can't be had here: UnitySendMessage logs what it
 * is sent, and the soft keyboard's report runs a SoftInputUpdate against the text kept here.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static String inputString = "";
	public static boolean softInputClosed = false;

	/**
	 * Only logs here, whereas Unity delivers the message to the named GameObject's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
	}

	/**
	 * 软键盘回报: 输入的文字, 关闭码, 是否重置。
	 */
	public void reportSoftInput(String text, int closeCode, boolean reset) {
		new SoftInputUpdate(this, reset, text, closeCode).a();
	}

	static void access$12600(UnityPlayer player) {
		inputString = "";
		Log.i("Unity", "input reset");
	}

	void nativeSetInputString(String text) {
		inputString = text;
		Log.i("Unity", "input text: " + text);
	}

	void nativeSoftInputClosed() {
		softInputClosed = true;
		Log.i("Unity", "soft input closed");
	}

	abstract class d {
		d(byte unused) {
		}

		public abstract void a();
	}
}
