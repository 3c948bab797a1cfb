/*
 * Handles push-service broadcasts: onReceive logs the action and every extra, then branches on the
 * action string. Registration, notification, rich-push and connection actions are only logged, and
 * a custom message is logged and then handed to processCustomMessage. A tapped notification starts
 * HomeActivity and passes along the notification's extras. printBundle turns the extras into one
 * log line per key and expands the JSON payload key by key.
 */
package com.elrera.cfunworld.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elrera.cfunworld.HomeActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CfunReceiver extends BroadcastReceiver {
	
	private static final String TAG = "JIGUANG";

	@Override
	public void onReceive(Context context, Intent intent) {

		// The catch around this block ignores the exception, so a failure in any branch ends
		// onReceive quietly without a log line.
		try {
			Bundle bundle = intent.getExtras();
			// The extras are printed before the dispatch, so every action is logged in full,
			// including unhandled ones.
			Log.d(TAG, "[CfunReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			// The constant is compared first, so a null action fails every test and reaches the
			// unhandled log instead of throwing.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[CfunReceiver] 接收Registration Id : " + regId);
						
			} 
			else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[CfunReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
			
			} 
			else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[CfunReceiver] 接收到推送下来的通知");
				int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[CfunReceiver] 接收到推送下来的通知的ID: " + notificationId);
				
			} 
			else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(TAG, "[CfunReceiver] 用户点击打开了通知");
				
				Intent i = new Intent(context, HomeActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
				// reuses an existing HomeActivity and drops any activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} 
			else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())){
				Log.d(TAG, "[CfunReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} 
			else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
				// The state comes from the intent itself and reads false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG,"[CfunReceiver]"+intent.getAction() +" connected state change to "+connected);
			}else {
				Log.d(TAG, "[CfunReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			
		}
		

	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and connection flag are read with typed getters, so they print
			// as an int and a boolean.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} 
			else if(key.equals("cn.jpush.android.EXTRA")){
				// A missing or empty payload is logged and skipped, so it adds nothing to the
				// output.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					// Each JSON key becomes its own line, so the payload {"a":"1","b":"2"} adds
					// "value: [a - 1]" and then "value: [b - 2]".
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				    Iterator<String> it =  json.keys();
				    
				    while (it.hasNext()) {
				    	String myKey = it.next();
				    	sb.append("\nkey:" + key + ", value: [" + 
				    			myKey + " - " +json.optString(myKey) + "]");
				    }
				} catch (JSONException e) {
					// Malformed JSON fails in the constructor, before any line is added, and the
					// loop goes on to the next key.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} 
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
	
    
}
