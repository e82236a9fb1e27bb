/*
 * Bridges the Lua game layer and the SFOnline channel SDK. sendMsgToPhone parses a JSON string
 * from Lua and, keyed on function_type, calls login, logout, pay, exit or role reporting, each
 * posted to the UI thread of the activity stored by onCreate. SDK callbacks re-apply full-screen
 * mode and report results back to Lua as JSON strings through QXHelper.sendMsgToLua. onCreate must
 * run before any other method because every method reads the static activity, and login does
 * nothing until the init callback reports success.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

	/**
	 * Activity stored by onCreate and shared by every SDK call and UI-thread post in this class.
	 */
	private static Activity mContext = null;
	
	/**
	 * Set to true only by the init callback on a "success" status; only login checks it.
	 */
	private static boolean isInit = false;

	/**
	 * Fetched once in onCreate and read by getPhoneIMEI.
	 */
	private static TelephonyManager mTelMgr;
	
	/** Activity Api **/
	public static void onCreate(final Activity context){
		mContext = context;
		mTelMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Registers the init and login listeners, so the SDK must be set up here before login or
		// logout are requested.
		sdkInit();
	}
	public static void onStart(){
	}
	public static void onRestart(){
		// The lifecycle methods below pass the stored activity, not a new one, to the matching SDK
		// hooks.
		SFOnlineHelper.onRestart(mContext);
	}
	public static void onPause(){
		SFOnlineHelper.onPause(mContext);
	}
	public static void onResume(){
		SFOnlineHelper.onResume(mContext);
	}
	public static void onDestroy(){
		SFOnlineHelper.onDestroy(mContext);
	}
	public static void onStop(){
		SFOnlineHelper.onStop(mContext);
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
	}
	
	public static void onNewIntent(Intent intent){
	}
	
    public static String getPhoneIMEI(){
		return mTelMgr.getDeviceId();
    }
    
    public static String getPhoneName(){
    	// Stays an empty string if reading the model throws.
    	String phonename = "";
    	try{
    		phonename = android.os.Build.MODEL;
    	}catch(Exception e){
    		
    	}
    	
    	return phonename;
    }
    
    public static String getSerialNumber(){
    	String serial ="";
		// Build.SERIAL exists only from API level 9 (Gingerbread), so older devices get an empty
		// string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			serial = android.os.Build.SERIAL;
		}
		return serial;
    }
	
    public static void hideNavigation(){
    	try{
       		 View decorView = mContext.getWindow().getDecorView();
       		 if(null != decorView){
	    	        // Lays content out behind the bars, hides both the navigation and status bars,
	    	        // and uses sticky immersive mode so the bars hide again after a swipe reveals
	    	        // them.
	    	        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	    	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	    	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	    	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	    	                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	    	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    	        // Each SDK callback in this class calls this method first.
	    	        decorView.setSystemUiVisibility(uiOptions);
       		 }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /** SDK Api **/
    
    /*初始化sdk*/
  	public static void sdkInit(){
  		SFOnlineHelper.onCreate(mContext, new SFOnlineInitListener() {
			@Override
			public void onResponse(String status, String message) {
				hideNavigation();
				
				// Statuses are compared ignoring case; any status other than "success" or "fail"
				// only restores full screen.
				if (status.equalsIgnoreCase("success")) { // 初始化成功
					Log.i("GameLog", "SDK初始化成功");
					isInit = true;
				} else if (status.equalsIgnoreCase("fail")) { // 初始化失败
					Log.i("GameLog", "SDK初始化失败:" + message);
				}
			}
		});
		
		SFOnlineHelper.setLoginListener(mContext, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser sfOnlineUser, Object data) {
				try {
					
					hideNavigation();
					
					// Each field is URL-encoded as UTF-8 before going into the JSON, so Lua
					// receives encoded values, e.g. "a b" arrives as "a+b". If any step throws,
					// the catch below logs it and Lua gets no login message.
					String appId = URLEncoder.encode(sfOnlineUser.getProductCode(),"utf-8");
					String channelId = URLEncoder.encode(sfOnlineUser.getChannelId(),"utf-8");
					String uid = URLEncoder.encode(sfOnlineUser.getChannelUserId(),"utf-8");
					String token = URLEncoder.encode(sfOnlineUser.getToken(),"utf-8");
					
					// the session token is kept out of the log
					Log.i("GameLog", "SDK登录成功:"+appId+","+channelId+","+uid);
					// Lua receives
					// {"msgType":"login","result":true,"appId":...,"channelId":...,"uid":...,"token":...}.
					JSONObject json = new JSONObject();
					json.put("msgType", "login");
					json.put("result", true);
					json.put("appId", appId);
					json.put("channelId", channelId);
					json.put("uid", uid);
					json.put("token", token);
					QXHelper.sendMsgToLua(json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			@Override
			public void onLoginFailed(String status, Object data) {
				try {
					hideNavigation();
					Log.i("GameLog", "SDK登录失败:" + status);
					// A failed login sends only msgType and result false; the status text is
					// logged but not passed to Lua.
					JSONObject json = new JSONObject();
					json.put("msgType", "login");
					json.put("result", false);
					Log.i("GameLog", json.toString());
					QXHelper.sendMsgToLua(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	
			@Override
			public void onLogout(Object data) {
				try {
					hideNavigation();
					Log.i("GameLog", "SDK注销成功");
					JSONObject json = new JSONObject();
					// Logout uses the same shape as a login message, with msgType "logout".
					json.put("msgType", "logout");
					json.put("result", true);
					Log.i("GameLog", json.toString());
					QXHelper.sendMsgToLua(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
  	}
  	
	/*登录*/
	public static void login(){
		mContext.runOnUiThread(new Runnable(){
			public void run(){
				try {
					// Checked when the runnable runs on the UI thread, not when login is called;
					// before init succeeds the request is dropped and Lua gets no reply.
					if (isInit == false) {
						return;
					} 
					SFOnlineHelper.login(mContext, "Login");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/*注销*/
  	public static void logout(){
  		mContext.runOnUiThread(new Runnable(){
			public void run(){
		  		try {
					SFOnlineHelper.logout(mContext, "LoginOut");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
  	}
  	
  	/*支付*/
  	public static void pay(JSONObject json){
  		mContext.runOnUiThread(new Runnable(){
			public void run(){
				try{
		  			// A missing price, goodsName or info key throws JSONException, which the catch
		  			// below logs, so no payment starts.
		  			int amount = json.getInt("price");
					String productName = json.getString("goodsName");
					String productDesc = json.getString("info");
					
					// Buys a count of 1 with an empty extra string; the three results are only
					// logged and never sent to Lua.
					SFOnlineHelper.pay(mContext, amount, productName, 1, productDesc, "", new SFOnlinePayResultListener() {
						@Override
						public void onSuccess(String pMessage) {
							Log.i("GameLog", "SDK支付成功:" + pMessage);
						}

						@Override
						public void onFailed(String pMessage) {
							Log.i("GameLog", "SDK支付失败:" + pMessage);
						}
						
						@Override
						public void onOderNo(String pOderNo) {
							Log.i("GameLog", "SDK支付订单号:" + pOderNo);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
  	}
  	
  	/*退出*/
  	public static void exitGame(){
  		mContext.runOnUiThread(new Runnable(){
			public void run(){
				try{
					SFOnlineHelper.exit(mContext, new SFOnlineExitListener() {
						@Override
						public void onSDKExit(boolean isExit) {
							// When isExit is false nothing is sent to Lua.
							if (isExit) { // 退出成功
								try {
									hideNavigation();
									Log.i("GameLog", "SDK退出成功");
									JSONObject json = new JSONObject();
									json.put("msgType", "exit");
									json.put("result", true);
									Log.i("GameLog", json.toString());
									QXHelper.sendMsgToLua(json.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onNoExiterProvide() {
							try {
								hideNavigation();
								Log.i("GameLog", "SDK显示游戏退出框");
								JSONObject json = new JSONObject();
								json.put("msgType", "exitShow");
								json.put("result", true);
								Log.i("GameLog", json.toString());
								QXHelper.sendMsgToLua(json.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
  	}
  	
  	/*报表数据*/
  	public static void biData(JSONObject json){
  		
  		mContext.runOnUiThread(new Runnable(){
			public void run(){
		  		try{
		  			// All ten keys must be present or the report is skipped through the catch
		  			// below.
		  			String roleId = json.getString("roleId");
					String roleName = json.getString("roleName");
					int level = json.getInt("level");
					String zoneName = json.getString("serverName");
					String zoneId = json.getString("serverId");
					int balance = json.getInt("yuanbao");
					int vip = json.getInt("vip");
					String partyName = json.getString("partyName");
					long roleCTime = json.getLong("createTime");
					long roleLevelMTime = json.getLong("curTime");
					
					// Numbers are stored as strings, e.g. level 12 becomes "12" and createTime
					// 1700000000 becomes "1700000000".
					JSONObject data = new JSONObject();
					data.put("roleId", roleId);
					data.put("roleName", roleName);
					data.put("roleLevel", String.valueOf(level));
					data.put("zoneId", zoneId);
					data.put("zoneName", zoneName);
					data.put("balance", String.valueOf(balance));
					data.put("vip", String.valueOf(vip));
					data.put("partyName", partyName);
					data.put("roleCTime", String.valueOf(roleCTime));
					data.put("roleLevelMTime", String.valueOf(roleLevelMTime));
					
					// biCreateRole sends one event, biLevelUp sends one, and biEnterServer sends
					// three events plus setRoleData; any other value sends nothing.
					String bi_event_type = json.getString("function_type");
					
					if(bi_event_type.equals("biCreateRole")){
						SFOnlineHelper.setData(mContext, "createrole", data.toString());
					}else if(bi_event_type.equals("biEnterServer")){
						SFOnlineHelper.setData(mContext, "enterServer", data.toString());
						SFOnlineHelper.setData(mContext, "enterGame", data.toString());
						SFOnlineHelper.setData(mContext, "gamestart", data.toString());
						SFOnlineHelper.setRoleData(mContext,roleId,roleName,String.valueOf(level),zoneId,zoneName);
					}else if(bi_event_type.equals("biLevelUp")){
						SFOnlineHelper.setData(mContext, "levelup", data.toString());
					}
		  		}catch(Exception e){
		  			e.printStackTrace();
		  		}
			}
		});
  		
  	}

    public static void sendMsgToPhone(String msg){
    	try{
    		// A string that is not a JSON object throws JSONException, caught below; an empty
    		// object "{}" returns here.
    		JSONObject json = new JSONObject(msg);
    		if(null == json || json.length() <= 0){
    			return ;
    		}
    		Log.i("GameLog", "sendMsgToPhone:" + json.toString());
    		// A missing function_type key throws and is caught below; unknown values fall through
    		// every branch and are ignored.
    		String function_type = json.getString("function_type");
			if(function_type.equals("login")){
				login();
			}else if(function_type.equals("logout")){
				logout();
			}else if(function_type.equals("pay")){
				pay(json);
			}else if(function_type.equals("exit")){
				exitGame();
			}else if(function_type.equals("biCreateRole")){
				biData(json);
			}else if(function_type.equals("biEnterServer")){
				biData(json);
			}else if(function_type.equals("biLevelUp")){
				biData(json);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
