/*
 * Bridges the game page to native SDK code. init stores the activity and WebView, exposes this
 * object to page script and only then lets the subclass set up. call turns each JSON request into
 * a reflective call on the handler it names. The activity forwards its lifecycle through the
 * abstract on* methods, and answers that come later go back through LdUtil.callJs.
 */
package com.dortavio.imp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** The page's LdSdk.call(request) reaches the public handler that the request's "cmd" names. */
public abstract class ISdkPlatform {
	protected MainActivity mActivity;
	protected WebView mWebView;

	public void init(MainActivity activity, WebView webView, Bundle savedInstanceState) {
		mActivity = activity;
		mWebView = webView;
		// Script sees this object only on pages loaded after this line, so init must run before
		// the WebView loads the game.
		webView.addJavascriptInterface(this, "LdSdk");
		InnerInit(savedInstanceState);
	}

	/**
	 * Android runs this on a WebView background thread, not the UI thread, so handlers that touch
	 * views or the WebView must move to the main thread.
	 */
	@JavascriptInterface
	public String call(String request) {
		try {
			LdJson json = new LdJson(request);
			// getMethod searches the concrete class's public methods, inherited ones included, so
			// cmd may name any public method taking one LdJson. A void one such as setResponse
			// makes invoke return null, so call returns null, not ''. A missing cmd, an unknown
			// name, a handler exception or a non-String result all land in the catch.
			return (String) getClass().getMethod(json.getStr("cmd"), LdJson.class).invoke(this, json);
		} catch (Exception e) {
			LdUtil.log("bad request " + request + ": " + e);
			return "";
		}
	}

	public abstract void onAppCreate(Application app);
	public abstract void onStart();
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onSaveInstanceState(Bundle outState);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	protected abstract void InnerInit(Bundle savedInstanceState);
	protected abstract void onSdkOk();
	public abstract void setResponse(LdJson json);
	public abstract String onRoleLvlUp(LdJson json);
	public abstract String onTutorial(LdJson json);
	public abstract String onCustomEvent(LdJson json);
	public abstract String doOpenCenter(LdJson json);
	public abstract String doFeed(LdJson json);
	public abstract String doPay(LdJson json);
	public abstract String doBindAccount(LdJson json);
	public abstract String login(LdJson json);
	public abstract String logout(LdJson json);
	public abstract String onCreateRole(LdJson json);
	public abstract String onEnterGame(LdJson json);
	public abstract String onRechargeSuccess(LdJson json);
	public abstract String exit(LdJson json);
}
