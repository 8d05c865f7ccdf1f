/*
 * Stand-in for the voice SDK's engine, which can't be had here: it keeps what init is given.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

	public static Context context;
	public static Activity activity;

	public static GCloudVoiceEngine getInstance() {
		return instance;
	}

	public int init(Context context, Activity activity) {
		GCloudVoiceEngine.context = context;
		GCloudVoiceEngine.activity = activity;
		return 0;
	}
}
