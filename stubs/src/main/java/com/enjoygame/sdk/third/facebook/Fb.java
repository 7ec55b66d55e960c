package com.enjoygame.sdk.third.facebook;

import android.util.Log;

import java.util.Map;

/** Stand-in for the EnjoyGame SDK's Facebook logging, which no registry serves: it logs each call. */
public class Fb {
	private static final String TAG = "Fb";
	private static final Fb sInstance = new Fb();

	public interface FeedCallback {
		void onFeedResult(int code);
	}

	public static Fb getInstance() {
		return sInstance;
	}

	public void loggerLevel(int level) {
		Log.i(TAG, "loggerLevel " + level);
	}

	public void loggerTutorial() {
		Log.i(TAG, "loggerTutorial");
	}

	public void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}

	public void logPurchase(double amount, String currency) {
		Log.i(TAG, "logPurchase " + amount + " " + currency);
	}

	public void feed(Map<String, String> info, FeedCallback callback) {
		Log.i(TAG, "feed " + info);
		callback.onFeedResult(0);
	}
}
