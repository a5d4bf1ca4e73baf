package com.renlania.app.pay.wechat;

import android.content.Context;
import android.widget.Toast;

import com.tencent.a.a.f.c_2;
import com.renlania.app.entity.PayOrderInfo;
import com.renlania.app.util.Logger;
import com.renlania.app.util.UiHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds one pay request from an order's prepay id, str, timestamp and sign. It hands the request
 * to the WeChat API object. A single request object is held per instance, so calling startPay
 * again overwrites its fields.
 */
public class WechatPayer {
	private static final String tag = null;
	private Context context;
	private com.tencent.a.a.f.a_2 wxApi;
	private com.tencent.a.a.e.a_2 payReq = new com.tencent.a.a.e.a_2();
	private PayOrderInfo orderInfo;
	
	public WechatPayer(Context context,PayOrderInfo orderInfo) {
		wxApi = c_2.a(context, null);
		this.orderInfo=orderInfo;
		this.context=context;
	}
	
	/**
	 * Shows a hint instead of paying when the level is below the threshold. A level equal to the
	 * threshold counts as supported.
	 */
	public void startPay(){
		// lowest WeChat API level that supports payment
		boolean isPaySupported = wxApi.a() >= 570425345;
		if (isPaySupported) {
			requestPay();
		} else {
			UiHelper.showWeChatHint(context);
		}
	}
	
	/**
	 * Exceptions are logged and swallowed, so the second toast still shows when the request was
	 * never handed over.
	 */
	private void requestPay(){
		Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
		try{
			payReq.c	= "YOUR_WECHAT_APP_ID";
			payReq.d	= "YOUR_WECHAT_MCH_ID";//商户号
			payReq.e	= this.orderInfo.getPrepay_id();
			payReq.h	= "Sign=WXPay";
			payReq.f	= this.orderInfo.getStr();
			payReq.g	= this.orderInfo.getTimestamp();

			
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", payReq.c));
			signParams.add(new BasicNameValuePair("noncestr", payReq.f));
			signParams.add(new BasicNameValuePair("package", payReq.h));
			signParams.add(new BasicNameValuePair("partnerid", payReq.d));
			signParams.add(new BasicNameValuePair("prepayid", payReq.e));
			signParams.add(new BasicNameValuePair("timestamp", payReq.g));

			
			// The signature is taken from the order as is and is not computed here.
			payReq.i	= this.orderInfo.getSign();
			wxApi.a(payReq);
			
		} catch (Exception e){
			e.printStackTrace();
			Logger.debug("xxx", "e:"+e.toString());
		}
		Toast.makeText(context, "调起支付" , Toast.LENGTH_SHORT).show();
	}

}
