/*
 * Stand-in for Unity's player activity: it only creates the player that the engine would show.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	public UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity, never sets the player as content view.
		mUnityPlayer = new UnityPlayer();
	}
}
