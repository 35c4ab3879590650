/*
 * Starts the anti-fraud device SDK and reports its device ID to Unity. initDevice registers a
 * server-ID callback and then creates the SDK. Success and failure callbacks both end by sending
 * GetDeviceId() to Unity, so Unity gets a device ID either way. On failure, the error code is also
 * sent to two other Unity methods first.
 */
package com.evvaria.util;

import android.app.Dialog;
import android.util.Log;
import android.widget.FrameLayout;

import com.ishumei.smantifraud.SmAntiFraud;
import com.unity3d.player.UnityPlayer;

public class ShuMeiUtil {
    static float aspectRatio = 3.0f / 2.0f;
    private static FrameLayout mCaptchaContainer;
    private static Dialog mDialog;
    private static FrameLayout mDialogContent;
    /**
     * The extra argument is not used. The return value is whatever SmAntiFraud.create reports. The
     * ID itself arrives later through the callback.
     */
    public static boolean initDevice(String organization, String appId, String publicKey, String extra) {
        Log.e("调用数美初始化SDK",organization + ":"+ appId + ":" + publicKey);
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(organization);
        option.setAppId(appId);
        option.setPublicKey(publicKey);
        option.setArea("xjp");

        option.setUsingHttps(true);
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smId) {
                Log.e("设备指纹初始化成功",smId);
                // Sends GetDeviceId() rather than the smId passed to this callback.
                Util.callUnity(Util.ShuMeiDeviceCall,GetDeviceId());
            }

            @Override
            public void onError(int errorCode) {
                Log.e("设备指纹初始化失败:", String.valueOf(errorCode));
                // The same error code, as a decimal string, goes to the error-logging and
                // init-error Unity methods. The device ID call follows.
                Util.callUnity(Util.logFirebaseError, String.valueOf(errorCode));
                Util.callUnity(Util.ShuMeiInitErrorCall, String.valueOf(errorCode));
                Util.callUnity(Util.ShuMeiDeviceCall,GetDeviceId());
            }
        });

        return SmAntiFraud.create(UnityPlayer.currentActivity, option);
    }
    
    public static String GetDeviceId()
    {
        return SmAntiFraud.getDeviceId();
    }
}
