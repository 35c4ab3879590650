/*
 * Bridges Unity to the WeChat SDK for app payments, sharing one lazily created IWXAPI handle
 * through a singleton. The static pay and isInstalledWX entry points delegate to startPay and
 * checkInstalledWX, and either of those registers the handle on first use, so no call order is
 * needed. Failures before a payment request is sent go back to Unity through Util.callUnity on
 * Util.wxPayCallBack.
 */
package com.evvaria.wxauth;

import android.util.Log;

import com.evvaria.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class WeChatUtil {
	private IWXAPI api;

	private static WeChatUtil _instance;
	private static int m_requestHandler = -1;

	public static WeChatUtil getInstance() {
		if (_instance == null) {
			_instance = new WeChatUtil();
		}
		return _instance;
	}
	
	/**
	 * Builds the API on Unity's current activity and registers the app id; a direct call replaces
	 * any earlier handle.
	 */
	public void registerApp() {
		api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public static void pay(String orderInfo) {
		WeChatUtil.getInstance().startPay(orderInfo);
	}
	
	/**
	 * Each order field is read with getString, so a missing key or malformed JSON throws; the
	 * catch logs it and reports the failure to Unity.
	 */
	public void startPay(String orderInfo) {
		if(api == null) {
			registerApp();
		}
		try {
			// The argument is the JSON order description returned by the payment server
			JSONObject json = new JSONObject(orderInfo);
			// An order without a prepayid is reported as a failure without contacting WeChat.
			if (json.has("prepayid")) {
				if(!checkInstalledWX()) {
					// Unity gets this code instead of the failure code, so it can tell an absent
					// WeChat app from a bad order.
					Util.callUnity(Util.wxPayCallBack, "weianzhuangweixing");
				} else {
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					
					// sendReq only dispatches the request, and this class reports no outcome for
					// it.
					api.sendReq(req); 
				}
				
			} else {
				Util.callUnity(Util.wxPayCallBack, "zhifushibai");
				Log.e("PAY_GET", "can not get error msg");
			}
				
		} catch (Exception e) {
			Log.e("PAY_GET", "error " + e.getMessage());
			Util.callUnity(Util.wxPayCallBack, "zhifushibai");
		}
	}
	
	public static boolean isInstalledWX() {
		return WeChatUtil.getInstance().checkInstalledWX();
	}
	
	public boolean checkInstalledWX() {
		if(api == null) {
			registerApp();
		}
		
		// Returns false if api is still null after registration.
		if(api != null) {
			return api.isWXAppInstalled();
		}
		return false;
	}
}
