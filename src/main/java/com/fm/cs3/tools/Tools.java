/*
 * Static helpers for the app's Android code. readJsonFile loads a JSON array from the asset named
 * name plus ".json", and getJsonData then picks one field from the entry whose "id" matches, so a
 * caller reads a file once and queries it many times. requestRuntimePermission asks only for what
 * is still missing, always under request code 1, so a result handler can recognise the answer by
 * that code.
 */
package com.fm.cs3.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Tools {
	public static final String TAG = "com.fm.cs3.tools";
	public static final int REQUEST_PERMISSION_CODE = 1;

	/**
	 * 读取 assets 下的 name + ".json"; 读不到或格式不对时返回空数组。
	 */
	public static JSONArray readJsonFile(Context context, String name) {
		try (InputStream in = context.getAssets().open(name + ".json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding waits until the whole stream has been read, so a UTF-8 character split
			// across two 4096-byte reads is still decoded whole.
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e(TAG, "readJsonFile " + name + " failed", e);
			return new JSONArray();
		}
	}

	/**
	 * 返回 "id" 为 id 的条目中 key 的值; 没有该条目或该 key 时返回 ""。
	 */
	public static String getJsonData(JSONArray array, int id, String key) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// optInt gives -1 for an entry with no id or a non-numeric one, so such entries are
			// skipped unless -1 itself is looked up; the first matching entry wins, even if a
			// later one has the key.
			if (item != null && item.optInt("id", -1) == id) {
				return item.optString(key);
			}
		}
		return "";
	}

	/**
	 * 只申请尚未授予的权限。
	 */
	public static void requestRuntimePermission(Activity activity, String[] permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// When every permission is already granted, nothing is requested, so no permission-result
		// callback follows.
		if (!denied.isEmpty()) {
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_PERMISSION_CODE);
		}
	}
}
