/*
 * Prints each replayed request, what call returned and any new answer the page would receive.
 */
package com.dortavio.imp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the app as Android does, then plays the page: each line of -Dpage is one LdSdk.call. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void play() throws Exception {
		// setup takes the activity through create, start and resume, as a real launch would.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowWebView web = Shadows.shadowOf(((MainApplication) activity.getApplication()).mPlatform.mWebView);
		ISdkPlatform sdk = (ISdkPlatform) web.getJavascriptInterface("LdSdk");
		String answer = null;
		// If -Dpage is not set, the path is null and Paths.get throws.
		for (String request : Files.readAllLines(Paths.get(System.getProperty("page")))) {
			System.out.println("page> " + request);
			System.out.println("call: " + sdk.call(request));
			// The shadow keeps only the last script, so an answer prints only when it differs from
			// the previous one; two equal answers in a row print once.
			String last = web.getLastEvaluatedJavascript();
			if (last != null && !last.equals(answer))
				System.out.println("page< " + (answer = last));
		}
	}
}
