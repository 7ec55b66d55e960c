/*
 * Both callJs forms build the same script, so the page always gets one string argument.
 */
package com.dortavio.imp;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

/** Logging, and answers to the page through its LdSdkCallback function. */
public class LdUtil {
	private static final String TAG = "LdSdk";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void callJs(LdJson json, WebView view) {
		callJs(json.toString(), view);
	}

	public static void callJs(String text, WebView view) {
		// quote makes the text a JS string literal, so the page must parse the JSON itself.
		view.evaluateJavascript("LdSdkCallback(" + JSONObject.quote(text) + ")", null);
	}
}
