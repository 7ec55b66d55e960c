package com.enjoygame.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the EnjoyGame SDK (sign-in, billing, binding, user centre), which no registry
 * serves: it signs in a guest (result 0), signs out (3), binds the signed-in user (4, else 1),
 * answers every payment unpaid (1) and logs each call.
 */
public class EGSDK {
	private static final String TAG = "EGSDK";
	private static final EGSDK sInstance = new EGSDK();
	private LoginCallback mLoginCallback;
	private UserInfo mUser;

	public interface LoginCallback {
		void onLoginResult(int result, UserInfo user_info);
	}

	public interface PayCallback {
		void onPayResult(int code);
	}

	public interface BindindCallback {
		void onBindResult(int result, UserInfo user_info);
	}

	public static class UserInfo {
		public String cp_uid;
		public boolean is_account_bound;
		public boolean is_email_bound;
	}

	public static EGSDK getInstance() {
		return sInstance;
	}

	public void setLoginCallback(LoginCallback callback) {
		mLoginCallback = callback;
	}

	public void init(Activity activity, String appId, String appKey, String channelId, Bundle state) {
		Log.i(TAG, "init " + appId + ", " + appKey + ", " + channelId);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState " + outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
	}

	public void login() {
		if (mUser == null) {
			mUser = new UserInfo();
			mUser.cp_uid = UUID.randomUUID().toString();
		}
		Log.i(TAG, "login " + mUser.cp_uid);
		mLoginCallback.onLoginResult(0, mUser);
	}

	public void switchAccount() {
		Log.i(TAG, "switchAccount");
		mUser = null;
		mLoginCallback.onLoginResult(3, null);
	}

	public void openUCenter() {
		Log.i(TAG, "openUCenter");
	}

	public void pay(Map<String, String> info, PayCallback callback) {
		Log.i(TAG, "pay " + info);
		callback.onPayResult(1);
	}

	public void bindingUser(String type, BindindCallback callback) {
		Log.i(TAG, "bindingUser " + type);
		if (mUser == null) {
			callback.onBindResult(1, null);
			return;
		}
		if ("email".equals(type))
			mUser.is_email_bound = true;
		else
			mUser.is_account_bound = true;
		callback.onBindResult(4, mUser);
	}
}
