/*
 * Bridges Unity to Alipay payment and authorization, and to WeChat install checks and payment. The
 * Alipay calls block, so each one runs on a new thread and reports back to Unity as a JSON string
 * on its own callback through Util.callUnity. A result status of "9000" is treated as success.
 * WeChat payment is handed to WeChatUtil on a background thread, and no result is reported from
 * here.
 */
package com.evvaria.util;

import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.evvaria.wxauth.WeChatUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    private static final int SDK_PAY_FLAG = 1;// 支付宝支付
    private static final int SDK_AUTH_FLAG = 2;// 支付宝授权

    public static  void AliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(UnityPlayer.currentActivity);
                // Blocks this worker thread until the payment flow ends, then returns the raw
                // result fields as a map.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("TYPE","PAY");
                    // Only resultStatus "9000" sets success; any other code is passed through
                    // unchanged in pay_code.
                    boolean res = TextUtils.equals(result.get("resultStatus"), "9000");
                    retJson.put("PAY_TYPE", SDK_PAY_FLAG);//1：支付宝 2:授权
                    retJson.put("msg",result.get("memo"));//返回的附加信息
                    retJson.put("pay_code",result.get("resultStatus"));
                    retJson.put("success",res);
                    // Called from the worker thread, not the UI thread.
                    Util.callUnity(Util.aliPayCallBack,retJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static  void AliAuth(String authInfo) {

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(UnityPlayer.currentActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                JSONObject retJson = new JSONObject();
                //@子线程
                AuthResult authResult = new AuthResult(result, true);

                try {
                    String resultStatus = result.get("resultStatus");
                    boolean res = TextUtils.equals(resultStatus, "9000");
                    // Unlike the pay result, no TYPE field is set; the two are told apart by
                    // callback name and AUTH_TYPE.
                    retJson.put("AUTH_TYPE",SDK_AUTH_FLAG);//1：支付宝 2:授权
                    retJson.put("auth_code",authResult.getAuthCode());
                    retJson.put("success",res);
                    Util.callUnity(Util.aliAuthCallBack,retJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public static  void CheckInstalledWX(){
        // Runs on the caller's thread, unlike the payment methods.
        boolean isInstalledWX = WeChatUtil.isInstalledWX();

        JSONObject retJson = new JSONObject();
        try {
            retJson.put("isInstalledWX",isInstalledWX);
            Util.callUnity(Util.wxInstalledCallBack,retJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static  void WXPay(String orderInfo){

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Any outcome is left to WeChatUtil; this method sends nothing to Unity.
                WeChatUtil.pay(orderInfo);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
