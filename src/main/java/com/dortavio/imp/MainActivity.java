/*
 * Builds the screen in code and hands the WebView to the application's shared platform before the
 * page loads. It then forwards each lifecycle callback to that platform after the framework's own
 * handling. hide, setStorage and getStorage are what the platform calls back into.
 */
package com.dortavio.imp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** Shows the game page in a WebView, under a cover view that stays until the user signs in. */
public class MainActivity extends Activity {
	private static final String GAME_URL = "YOUR_GAME_URL";
	private ISdkPlatform mPlatform;
	View mCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		mCover = new View(this);
		mCover.setBackgroundColor(Color.DKGRAY);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(webView);
		// Added last, so the FrameLayout draws it over the WebView until hide runs.
		layout.addView(mCover);
		setContentView(layout);
		// The same platform outlives activity recreation, so init rebinds it to this activity and
		// its new WebView.
		mPlatform = ((MainApplication) getApplication()).mPlatform;
		// Must come before loadUrl, or the page would not see LdSdk.
		mPlatform.init(this, webView, savedInstanceState);
		webView.loadUrl(GAME_URL);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlatform.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlatform.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mPlatform.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPlatform.onActivityResult(requestCode, resultCode, data);
	}

	public void hide() {
		// Views throw when changed off the UI thread, so this must run on the main thread, not
		// straight from a JavaScript handler.
		mCover.setVisibility(View.GONE);
	}

	public void setStorage(String key, String value) {
		// apply writes to disk later, but getStorage in this process sees the new value at once.
		getSharedPreferences("imp", MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public String getStorage(String key, String defValue) {
		return getSharedPreferences("imp", MODE_PRIVATE).getString(key, defValue);
	}
}
