/*
 * Links the app's push channels to the backend and opens the screen that a tapped push asks for.
 * reportPushInfo reads the login token and the registration ids that the Baidu and Xiaomi
 * receivers save in Prefs. It posts one set_push_info request for each non-empty id. handleScheme
 * parses a tapped notification's JSON payload, takes its "schema" value and starts the Activity
 * that SchemaParser resolves, falling back to MainActivity. The class keeps no state, so the
 * receivers create a new instance for each call.
 */
package com.renlania.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.renlania.app.activity.MainActivity;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;
import com.renlania.app.util.SchemaParser;

import org.json.JSONObject;

public class PushTool {
	
	
	public void reportPushInfo(final Context context) {
		final Prefs prefs = Prefs.getInstance();
		// If no token was saved, an empty string is posted as the token.
		String token = prefs.getString("token","");
		String app_version = AppUtils.getVersionName(context);
		// Channels run in a fixed order, baidu then xiaomi. A channel whose id is empty is skipped.
		for(int i=0;i<2;i++){
			String channel_id = null;
			String channel_name = null;
			if(i==0){
				channel_name = "baidu";
				channel_id = prefs.getString("baidu_id","");
			}else if(i==1){
				channel_name = "xiaomi";
				channel_id =prefs.getString("xiaomi_id","");
			}
			
			if(!TextUtils.isEmpty(channel_id)){
				// device_type is always sent as the string "3". Appending "" to Build.MODEL turns
				// a null model into the text "null".
				new ApiRequest("https://api.app.example/priapi1/set_push_info", HttpMethod.POST, "token", token, "channel_id", channel_id, "device_model", Build.MODEL+"", "device_type", "3", "app_version", app_version, "channel_name", channel_name) {
					@Override
					public void onSuccess(String result) {
						Logger.info("xxx", ":cheng gong");
					}
				};
			}else{
				continue;
			}
		}
			
	}
	/**
	 * 推送，点击处理
	 * @param context
	 * @param message 
	 */
	public void handleScheme(Context context,String message) {
		// A null or empty message does nothing. Bad JSON and a failed Activity start are caught
		// and logged, not thrown.
		if(!TextUtils.isEmpty(message)){
			Logger.error("PushTool", "scheme:"+message);
			try {
				JSONObject notification = new JSONObject(message);
				String scheme = null;
				// A missing or JSON-null "schema" leaves scheme null, and that null is still
				// passed to SchemaParser.
				if(!notification.isNull("schema")){
					scheme = notification.getString("schema");
				}
				Logger.info("XiaomiMessageReceiver", "点击后跳转。。。");
				Intent schemeIntent = buildSchemeIntent(context,scheme);
				// The callers pass a broadcast receiver's context, and starting an Activity from
				// outside an Activity needs a new task.
				schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(schemeIntent);
			} catch (Exception e) {
				Logger.error("scheme", " e:"+e.toString());
				e.printStackTrace();
			}
		}
	}

	private Intent buildSchemeIntent(Context context, String scheme) {
		Logger.info("scheme","scheme:"+scheme);
		SchemaParser schemeParser = new SchemaParser(context,scheme);
		Intent intent = schemeParser.parse().getIntent();
		// When the parser yields no Intent, MainActivity is opened instead.
		if(intent==null){
			intent = new Intent();
			intent.setClass(context, MainActivity.class);
			
		}
		return intent;
	}
}
