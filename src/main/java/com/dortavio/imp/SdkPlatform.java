/*
 * Connects a web-view game to the EGSDK account and payment SDK and to the AppsFlyer, TalkingData
 * and Fb event loggers. Activity lifecycle methods forward to EGSDK. InnerInit registers the login
 * callback, calls EGSDK.init, keys a TalkingData account on the device id, then calls onSdkOk to
 * log install and open events. Request methods take an LdJson, post their work to the UI thread
 * and return at once, mostly with an empty string. Results reach the page through onOpUser and
 * onLoginOut, which put a "cmd" into an LdJson and hand it to LdUtil.callJs with mWebView.
 */
package com.dortavio.imp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.enjoygame.sdk.api.EGSDK;
import com.enjoygame.sdk.third.facebook.Fb;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class SdkPlatform extends ISdkPlatform {
	/**
	 * Channel label given to TalkingDataGA.init in onAppCreate.
	 */
	private static final String TALKINGDATA_CHANNEL_ID = "play.google.com";
    private static final String APP_ID = "YOUR_EGSDK_APP_ID";
    private static final String APP_KEY = "YOUR_EGSDK_APP_KEY";
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Storage key; any non-empty stored value means the app has run before.
     */
    private static final String FIRST_APP = "first_app"; 
	/**
	 * Null until InnerInit sets it to a device-id account; onEnterGame replaces it with a role-id
	 * account, and onRoleLvlUp and onEnterGame set its level.
	 */
	private TDGAAccount mAccount;
	private static final String TALKINGDATA_APPID = "YOUR_TALKINGDATA_APP_ID";
	/**
	 * Passed to EGSDK.init, so a value from setResponse only counts if setResponse runs before
	 * InnerInit.
	 */
	private String channel_id="104";
	
	@Override
	public void onAppCreate(Application app) {
		AppsFlyerLib.getInstance().startTracking(app, AF_DEV_KEY);
		TalkingDataGA.init(app,TALKINGDATA_APPID, TALKINGDATA_CHANNEL_ID);
	}
	
	@Override
	public void onStart() {
		EGSDK.getInstance().onStart();
	}
	
	@Override
	public void onResume() {
		EGSDK.getInstance().onResume();
	}
	
	@Override
	public void onPause() {
		EGSDK.getInstance().onPause();
	}
	
	@Override
	public void onStop() {
		EGSDK.getInstance().onStop();
	}
	
	@Override
	public void onDestroy() {
		EGSDK.getInstance().destroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		EGSDK.getInstance().onSaveInstanceState( outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected final void InnerInit(Bundle savedInstanceState) {	
		// Result 0 sends "onLoginSuccess" with user fields and hides the activity; result 3 sends
		// "onLoginOut"; any other code is ignored.
		EGSDK.getInstance().setLoginCallback( new EGSDK.LoginCallback() { 
	            @Override
	            public void onLoginResult( int result , EGSDK.UserInfo user_info ) {
	                if ( result==0 ){
	                	final LdJson json=new LdJson();
	                	json.addStr("cmd", "onLoginSuccess");
						SdkPlatform.this.onOpUser(user_info,json);
						mActivity.hide();
	                }else if(result ==3 ){
	                	onLoginOut ();
	                }
	            }
	    });	
		
		EGSDK.getInstance().init(mActivity, APP_ID, APP_KEY, channel_id, savedInstanceState);
		// The account stays keyed on the device id until onEnterGame rekeys it by role id.
		mAccount=TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mActivity));
		onSdkOk();
	}
	
	@Override
	protected void onSdkOk() {
		// Storing "1" makes isFirstApp false from then on, so "App Installs" goes to Fb and
		// AppsFlyer once; later launches log only "Firstopen" and the TalkingData "onCreate"
		// event.
		if(isFirstApp()){
			mActivity.setStorage(FIRST_APP, "1");
			onFBCustomEvent("App Installs");
			onAFCustomEvent("App Installs");
			
		}
		onFBCustomEvent("Firstopen");
		onAFCustomEvent("Firstopen");
		
		onTalkingDataCustomEvent("onCreate");
	}
	
	/**
	 * 是否首次运行
	 */
	private boolean isFirstApp() {
		// The "" default makes a missing key read as length 0, which counts as a first run.
		String app_config = mActivity.getStorage(FIRST_APP, "");
		if (app_config.length() > 0)
			return false;
		else
			return true;
	}
	
	@Override
	public void setResponse(LdJson json) {
		// Overwrites the channel with the request's "chargeex" value.
		channel_id=json.getStr("chargeex");
	}
	
	@Override
	public String onRoleLvlUp(final LdJson json) {
		// The caller gets null back before the level is read or logged.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int level=json.getInt("level");
				LdUtil.log("fb logger level"+level);
				Fb.getInstance().loggerLevel(level);
				// Needs mAccount already set by InnerInit.
				mAccount.setLevel(level);
			}
		});
		return null;
	}

	@Override
	public String onTutorial(LdJson json) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LdUtil.log("fb logger tutorial");
				Fb.getInstance().loggerTutorial();
			}
		});
		return "";
	}

	@Override
	public String onCustomEvent(final LdJson json) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// "FB", "AF" and "TD" pick the logger; any other market value logs nothing.
				String eventStr=json.getStr("event");
				String market=json.getStr("market");
				if(market.equals("FB")){
					onFBCustomEvent(eventStr);
				}
				else if(market.equals("AF")){
					onAFCustomEvent(eventStr);
				}
				else if(market.equals("TD")){
					onTalkingDataCustomEvent(eventStr);
				}
			}
		});
		
		return "";
	}
	
	
	private void onFBCustomEvent(String eventStr){
		LdUtil.log("fb logger eventStr"+eventStr);
		Fb.getInstance().logEvent(eventStr);
	}
	
	private void onAFCustomEvent(String eventStr){
		// Sends the event with an empty value map.
		AppsFlyerLib.getInstance().trackEvent(mActivity, eventStr,  new HashMap<String, Object>());
	}
	
	private void onTalkingDataCustomEvent(String eventStr){
		// Only TalkingData gets a trimmed name, e.g. " stage1 " becomes "stage1".
		TalkingDataGA.onEvent(eventStr.trim());
	}
	
	@Override
	public String doOpenCenter(LdJson json) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EGSDK.getInstance().openUCenter();
			}
		});
		return "";
	}

	@Override
	public String doFeed(final LdJson json) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only the request's "url" is passed on, under the key "Url"; the feed result code
				// is ignored.
				Map<String, String> infoMap= new HashMap<String,String>();
				infoMap.put("Url",json.getStr("url"));
				Fb.getInstance().feed(infoMap,new Fb.FeedCallback() {
				
					@Override
					public void onFeedResult(int code) {
					}
				});
			}
		});
		return "";
	}

	@Override
	public String doPay(final LdJson json) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		        // Copies request fields into the keys EGSDK.pay reads; the request's "ext" goes
		        // out as "pay_description". The pay result code is ignored.
		        Map<String, String> infoMap = new HashMap<String,String>();
		        
		        // 商品id
		        infoMap.put("goods_id", json.getStr("goods_id"));
		        
		        // 商品名
		        infoMap.put("goods_name", json.getStr("goods_name"));
		        
		        // 角色id
		        infoMap.put("role_id", json.getStr("role_id"));

		        // 角色级别
		        infoMap.put("role_level", json.getStr("role_level"));

		        // serverId
		        infoMap.put("server_id", json.getStr("server_id"));
		        
		        //  CP自定义参数
		        infoMap.put("pay_description", json.getStr("ext"));

		        // CP接收发货信息的回调地址
		        infoMap.put("notify_cp_url", json.getStr("notify_cp_url"));
		        
		        // 支付拉起
		        EGSDK.getInstance().pay(infoMap , new EGSDK.PayCallback(){
					@Override
					public void onPayResult(int code) {
					}
		        });
			}
		});
		
		return "";
	}
	
	@Override
	public String doBindAccount(final LdJson json) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every bind result, whatever its code, is passed to onOpUser as "onBindAccount".
				String type = json.getStr("type");		
				EGSDK.getInstance().bindingUser(type ,
		                new EGSDK.BindindCallback(){
							@Override
							public void onBindResult(int code , EGSDK.UserInfo user_info ) {
								// This local json hides the request's json inside the callback.
								final LdJson json = new LdJson();
								json.addStr("cmd", "onBindAccount");
								SdkPlatform.this.onOpUser(user_info,json );
							}
		                });					
			}
		});
		return "";
	}


	protected void onOpUser(final EGSDK.UserInfo user_info,final LdJson json){
		// A null user_info sends nothing to the page.
		if( user_info != null ) {
			json.addStr("plat_uid", user_info.cp_uid);
			// Flags go to the page as "1" or "0".
			json.addStr("isBindAccount", user_info.is_account_bound ? "1" : "0");	
			json.addStr("isBindEmail", user_info.is_email_bound ? "1" : "0");
			mActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					LdUtil.callJs(json, mWebView);
				}
				
			});			
		}
	}
	
	protected void onLoginOut(){
		final LdJson json = new LdJson();
		json.addStr("cmd", "onLoginOut");
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				LdUtil.callJs(json, mWebView);
			}
			
		});
	}
	@Override
	public String login(LdJson json) {
		LdUtil.log("to login at once ");
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The result comes back through the login callback set in InnerInit.
				EGSDK.getInstance().login();
			}
		});
		return "";
	}

	@Override
	public String logout(LdJson json) {
		LdUtil.log("to logout at once ");
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Logout is done through EGSDK's switchAccount.
				EGSDK.getInstance().switchAccount();
			}
		});
		return "";
	}
	
	@Override
	public String onCreateRole(LdJson json) {
		// Returns "" and does nothing.
		return "";
	}

	@Override
	public String onEnterGame(LdJson json) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rekeys the TalkingData account from the device id to "roleId" and sets its level
				// from "roleLvl".
				String roleId=json.getStr("roleId");
				int roleLvl=json.getInt("roleLvl");
				mAccount=TDGAAccount.setAccount(roleId);
				mAccount.setLevel(roleLvl);
			}
		});
		return "";
	}
	
	@Override
	public String onRechargeSuccess(LdJson json) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The one "cost" value is logged to Fb as a purchase and to AppsFlyer as
				// af_revenue.
				double money=json.getDouble("cost");
				String currency=json.getStr("currency");
				String goods_name=json.getStr("goods_name");
				// A missing name becomes "default", which is used as both content type and content
				// id.
				if(goods_name==null)
					goods_name="default";
				LdUtil.log("money:"+money+" currency:"+currency);
				Fb.getInstance().logPurchase(money, currency);
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_revenue", money);
				eventValue.put("af_content_type", goods_name);
				eventValue.put("af_content_id", goods_name);
				eventValue.put("af_currency", currency);
				AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(),
						"purchase", eventValue);
			}
		});
		return "";
	}
	
	@Override
	public String exit(LdJson json) {
		// Returns "" and does nothing.
		return "";
	}

	/**
	 * Unlike doBindAccount, only result 4 reaches the page, and it goes as the plain string
	 * "bindSuccess" with no user fields.
	 */
	public String bindUser(final LdJson json) {
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				String type = json.getStr("type");				
				EGSDK.getInstance().bindingUser( type,  
				        new EGSDK.BindindCallback() { 
				            @Override 
				            public void onBindResult (int result , EGSDK.UserInfo user_info ) {
				            	// 4: binding succeeded
				            	if( result==4 )
				            		LdUtil.callJs("bindSuccess", mWebView); 
				            } 
				        } 
				); 
			}
		}); 
    	return "";
	}
}
