/*
 * Stand-in for the Baidu game SDK's settings: it keeps the app key, which init checks; the other
 * settings change nothing here.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Domain { RELEASE }
	public enum Orientation { LANDSCAPE }

	String appKey;

	public void setAppID(int appID) {
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
