/*
 * Each test gets a fresh application and storage, starts the activity and sends requests through
 * the page's entry point. It then checks what reached each SDK's log, by tag and position.
 * Positions count what the start itself logs: two Fb install events, AppsFlyerLib's startTracking
 * plus two, TalkingDataGA's init and onCreate, EGSDK's init, onStart and onResume, and one
 * TDGAAccount setAccount. So a test's first request lands at Fb 2, AppsFlyerLib 3 and
 * TalkingDataGA 2.
 */
package com.dortavio.imp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.stream.Collectors;

/** The jobs, through MainActivity as Robolectric starts it and the page's LdSdk interface. */
@RunWith(RobolectricTestRunner.class)
public class SdkPlatformTest {
	private ActivityController<MainActivity> controller;
	private ShadowWebView web;
	/**
	 * Holds the last answer seen before the latest request. A page() still equal to it means that
	 * request sent nothing new, though an answer identical to the previous one would look the
	 * same.
	 */
	private String before;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		web = shadowOf(((MainApplication) controller.get().getApplication()).mPlatform.mWebView);
	}

	private String call(String request) {
		before = page();
		return ((ISdkPlatform) web.getJavascriptInterface("LdSdk")).call(request);
	}

	private String page() {
		return web.getLastEvaluatedJavascript();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void appAndActivityStartReachTheSdks() {
		assertTrue(logs("AppsFlyerLib").contains("startTracking com.dortavio.imp, YOUR_APPSFLYER_DEV_KEY"));
		assertTrue(logs("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID, play.google.com"));
		assertTrue(logs("EGSDK").contains("init YOUR_EGSDK_APP_ID, YOUR_EGSDK_APP_KEY, 104"));
		// The account id is not fixed, so only the prefix is checked.
		assertTrue(logs("TDGAAccount").get(0).startsWith("setAccount "));
		assertTrue(logs("TalkingDataGA").contains("onEvent onCreate"));
	}

	@Test
	public void installEventsOnlyOnTheFirstStart() {
		// A second start in the same application and storage; the lists expect App Installs once
		// but Firstopen twice.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(List.of("logEvent App Installs", "logEvent Firstopen", "logEvent Firstopen"), logs("Fb"));
		assertEquals(List.of("trackEvent App Installs {}", "trackEvent Firstopen {}", "trackEvent Firstopen {}"),
				logs("AppsFlyerLib").subList(1, 4));
	}

	@Test
	public void lifecycleReachesEgsdk() {
		// Called directly, so it lands between onResume and onPause in the expected order.
		controller.get().onActivityResult(1, 2, null);
		controller.pause().saveInstanceState(new android.os.Bundle()).stop().destroy();
		List<String> egsdk = logs("EGSDK");
		assertEquals(List.of("onStart", "onResume", "onActivityResult 1, 2, null", "onPause"), egsdk.subList(1, 5));
		// A Bundle's text varies, so only the prefix is compared.
		assertTrue(egsdk.get(5).startsWith("onSaveInstanceState"));
		assertEquals(List.of("onStop", "destroy"), egsdk.subList(6, 8));
	}

	@Test
	public void loginAndLogout() {
		assertEquals("", call("{\"cmd\":\"login\"}"));
		assertTrue(page().contains("onLoginSuccess") && page().contains("plat_uid") && page().contains("isBindEmail"));
		// Login is expected to lift the cover through MainActivity.hide.
		assertEquals(View.GONE, controller.get().mCover.getVisibility());
		call("{\"cmd\":\"logout\"}");
		// callJs quotes the JSON, so each inner quote reaches the script escaped with a backslash.
		assertEquals("LdSdkCallback(\"{\\\"cmd\\\":\\\"onLoginOut\\\"}\")", page());
	}

	@Test
	public void bindingPostsOnlyForASignedInUser() {
		call("{\"cmd\":\"logout\"}");
		call("{\"cmd\":\"doBindAccount\",\"type\":\"email\"}");
		// While signed out, neither binding request may send an answer.
		assertEquals(before, page());
		// bindUser is not among ISdkPlatform's declared handlers; call still finds it because
		// getMethod searches the concrete class.
		call("{\"cmd\":\"bindUser\",\"type\":\"facebook\"}");
		assertEquals(before, page());
		call("{\"cmd\":\"login\"}");
		call("{\"cmd\":\"doBindAccount\",\"type\":\"email\"}");
		// The escaped quotes in this pattern match the quoting callJs adds around the JSON answer.
		assertTrue(page().contains("onBindAccount") && page().contains("isBindEmail\\\":\\\"1"));
		call("{\"cmd\":\"bindUser\",\"type\":\"facebook\"}");
		assertEquals("LdSdkCallback(\"bindSuccess\")", page());
	}

	@Test
	public void payCarriesTheOrder() {
		call("{\"cmd\":\"doPay\",\"goods_id\":\"g1\",\"goods_name\":\"gems\",\"ext\":\"e1\",\"notify_cp_url\":\"u\"}");
		// The order map is logged through Map.toString as key=value pairs, and ext is expected
		// under pay_description.
		String pay = logs("EGSDK").stream().filter(log -> log.startsWith("pay ")).findFirst().get();
		assertTrue(pay, pay.contains("goods_id=g1") && pay.contains("pay_description=e1") && pay.contains("notify_cp_url=u"));
	}

	@Test
	public void rechargeSuccessLogsThePurchase() {
		call("{\"cmd\":\"onRechargeSuccess\",\"cost\":\"4.99\",\"currency\":\"USD\",\"goods_name\":\"gems\"}");
		call("{\"cmd\":\"onRechargeSuccess\",\"cost\":1,\"currency\":\"EUR\"}");
		// cost arrives as the string "4.99" and as the number 1; read as doubles they print as
		// 4.99 and 1.0.
		assertEquals(List.of("logPurchase 4.99 USD", "logPurchase 1.0 EUR"), logs("Fb").subList(2, 4));
		List<String> af = logs("AppsFlyerLib");
		assertTrue(af.get(3).startsWith("trackEvent purchase") && af.get(3).contains("af_content_id=gems")
				&& af.get(3).contains("af_revenue=4.99") && af.get(3).contains("af_currency=USD"));
		// Without goods_name, the second purchase is expected to fall back to content type
		// default.
		assertTrue(af.get(4).contains("af_content_type=default"));
	}

	@Test
	public void customEventsGoToTheirMarket() {
		call("{\"cmd\":\"onCustomEvent\",\"event\":\"e1\",\"market\":\"FB\"}");
		call("{\"cmd\":\"onCustomEvent\",\"event\":\"e2\",\"market\":\"AF\"}");
		// The spaces around e3 are expected to be trimmed.
		call("{\"cmd\":\"onCustomEvent\",\"event\":\" e3 \",\"market\":\"TD\"}");
		// An unknown market must reach no SDK, so no log line may mention the event.
		call("{\"cmd\":\"onCustomEvent\",\"event\":\"other\",\"market\":\"XX\"}");
		assertEquals("logEvent e1", logs("Fb").get(2));
		assertEquals("trackEvent e2 {}", logs("AppsFlyerLib").get(3));
		assertEquals("onEvent e3", logs("TalkingDataGA").get(2));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("other")));
	}

	@Test
	public void roleAndTutorialEvents() {
		// roleLvl is a number and level a string; both are expected to arrive as the ints 7 and
		// 12.
		call("{\"cmd\":\"onEnterGame\",\"roleId\":\"r1\",\"roleLvl\":7}");
		// call passes the handler's own return through, so this null comes from onRoleLvlUp, not
		// the catch, which gives ''.
		assertNull(call("{\"cmd\":\"onRoleLvlUp\",\"level\":\"12\"}"));
		call("{\"cmd\":\"onTutorial\"}");
		assertEquals(List.of("setAccount r1", "setLevel r1 7", "setLevel r1 12"), logs("TDGAAccount").subList(1, 4));
		assertEquals(List.of("loggerLevel 12", "loggerTutorial"), logs("Fb").subList(2, 4));
	}

	@Test
	public void userCentreAndFeed() {
		call("{\"cmd\":\"doOpenCenter\"}");
		call("{\"cmd\":\"doFeed\",\"url\":\"http://x\"}");
		assertTrue(logs("EGSDK").contains("openUCenter"));
		assertTrue(logs("Fb").contains("feed {Url=http://x}"));
	}

	@Test
	public void setResponseSetsTheChannelOfTheNextStart() {
		// The value is expected to be kept and used as the channel at the next start, in place of
		// 104.
		call("{\"cmd\":\"setResponse\",\"chargeex\":\"205\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(logs("EGSDK").contains("init YOUR_EGSDK_APP_ID, YOUR_EGSDK_APP_KEY, 205"));
	}

	@Test
	public void otherRequestsReturnEmpty() {
		assertEquals("", call("{\"cmd\":\"onCreateRole\"}"));
		assertEquals("", call("{\"cmd\":\"exit\"}"));
		// No method named nothing exists, and "not json" fails in LdJson's constructor; both end
		// in call's catch.
		assertEquals("", call("{\"cmd\":\"nothing\"}"));
		assertEquals("", call("not json"));
	}
}
