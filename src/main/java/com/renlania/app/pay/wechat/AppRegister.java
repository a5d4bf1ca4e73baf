/*
 * Registers the app with WeChat whenever this receiver gets a broadcast. The intent's content is
 * ignored. It creates a WeChat API handle with a null app id and passes the fixed app id to
 * registerApp.
 */
package com.renlania.app.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}
}
