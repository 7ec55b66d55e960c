/*
 * Owns one platform for the whole process and lets it set up before any activity exists.
 */
package com.dortavio.imp;

import android.app.Application;

public class MainApplication extends Application {
	/** The process's one platform; each MainActivity hands its WebView to it. */
	final ISdkPlatform mPlatform = new SdkPlatform();

	@Override
	public void onCreate() {
		super.onCreate();
		mPlatform.onAppCreate(this);
	}
}
