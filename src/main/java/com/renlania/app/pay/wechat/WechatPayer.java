/*
 * Starts a WeChat in-app payment for one order that was prepared elsewhere. The constructor
 * creates a WeChat API handle and keeps the order. startPay checks that the installed WeChat is
 * new enough to pay and shows a hint otherwise. It then builds the pay request from the fixed app
 * and merchant ids plus the order's prepay id, nonce, timestamp and signature, and hands it to
 * WeChat. Errors while building or sending are logged, not thrown.
 */
package com.renlania.app.pay.wechat;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renlania.app.entity.PayOrderInfo;
import com.renlania.app.util.Logger;
import com.renlania.app.util.UiHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayer {
	private static final String tag = null;
	private Context context;
	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	/**
	 * One request object per payer; calling startPay again overwrites its fields and sends the
	 * same object.
	 */
	private com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
	private PayOrderInfo orderInfo;
	
	public WechatPayer(Context context,PayOrderInfo orderInfo) {
		wxApi = WXAPIFactory.createWXAPI(context, null);
		this.orderInfo=orderInfo;
		this.context=context;
	}
	
	public void startPay(){
		// lowest WeChat API level that supports payment
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
		// If WeChat is missing or too old, the level reported is below the threshold and no
		// request is built.
		if (isPaySupported) {
			requestPay();
		} else {
			UiHelper.showWeChatHint(context);
		}
	}
	
	private void requestPay(){
		Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
		try{
			payReq.appId	= "YOUR_WECHAT_APP_ID";
			payReq.partnerId	= "YOUR_WECHAT_MCH_ID";//商户号
			payReq.prepayId	= this.orderInfo.getPrepay_id();
			// "Sign=WXPay" is the fixed package value that WeChat's app-pay request expects.
			payReq.packageValue	= "Sign=WXPay";
			payReq.nonceStr	= this.orderInfo.getStr();
			payReq.timeStamp	= this.orderInfo.getTimestamp();

			
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", payReq.appId));
			signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
			signParams.add(new BasicNameValuePair("package", payReq.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

			
			// The signature is taken as the order supplies it, not computed on the device. WeChat
			// accepts the request only if that signature matches the field values set above.
			payReq.sign	= this.orderInfo.getSign();
			wxApi.sendReq(payReq);
			
		} catch (Exception e){
			e.printStackTrace();
			Logger.debug("xxx", "e:"+e.toString());
		}
		// This runs after the try block, so it also shows when building or sending the request
		// threw.
		Toast.makeText(context, "调起支付" , Toast.LENGTH_SHORT).show();
	}

}
