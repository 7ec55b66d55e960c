/*
 * Only logs, while TalkingData's SDK sends its events to its servers.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/** Stand-in for TalkingData's game analytics, which no registry serves: it logs each call. */
public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init " + appId + ", " + channelId);
	}

	/** An id made once for this install and kept in its preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).apply();
		}
		return id;
	}

	public static void onEvent(String event) {
		Log.i(TAG, "onEvent " + event);
	}
}
