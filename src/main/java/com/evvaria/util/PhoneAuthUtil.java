/*
 * Bridges a phone-number one-tap login SDK to Unity through static calls. initSDK creates the
 * shared helper with a token listener. That listener, and the listener passed by
 * accelerateLoginPage, send each SDK result string to Unity through callUnity under one method
 * name. initConfig stores a JSON config that setUI reads when it builds the auth page's look.
 * Every other entry point acts on the helper, so initSDK must run first.
 */
package com.evvaria.util;

import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.evvaria.plugins.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthUtil {
    /**
     * Stays null until initConfig parses valid JSON. While it is null, setUI skips every
     * configurable option.
     */
    private static JSONObject mJsonConfig_ali;
    /**
     * Null until initSDK succeeds. Most entry points return early while it is null.
     */
    static PhoneNumberAuthHelper mAlicomAuthHelper_ali;
    static TokenResultListener mTokenListener_ali;
    /**
     * Runs only once: if the helper already exists, a later call is ignored even when it passes
     * different AuthInfo.
     */
    public static void initSDK(String AuthInfo) {
        if(mAlicomAuthHelper_ali != null)
        {
            return;
        }
        
        try {
            // Results from getLoginToken arrive here on the SDK's callbacks, not as return values.
            mTokenListener_ali = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String ret) {
                    TokenRet tokenRet = JSON.parseObject(ret, TokenRet.class);
                    // For any code other than 600001, the loading indicator is hidden and the page
                    // is closed. For 600001 the page stays open. In both cases the raw JSON is
                    // sent to Unity.
                    if (!tokenRet.getCode().equals("600001")) {
                        hideLoginLoading();
                        quitLoginPage();
                    }
                    Log.e("phoneAuth:一键登录成功",ret);
                    callUnity(ret);
                }

                @Override
                public void onTokenFailed(String ret) {
                    TokenRet tokenRet = JSON.parseObject(ret, TokenRet.class);
                    hideLoginLoading();
                    Log.e("phoneAuth:一键登录失败",ret);
                    callUnity(ret);
                    // On failure the page is always closed, after Unity has received the raw
                    // result.
                    quitLoginPage();
                }
            };
            // The listener must exist before this call because it is handed to getInstance.
            // UnityPlayer.currentActivity must be non-null here.
            mAlicomAuthHelper_ali = PhoneNumberAuthHelper.getInstance(UnityPlayer.currentActivity, mTokenListener_ali);
            mAlicomAuthHelper_ali.setAuthSDKInfo(AuthInfo);
            
            AccelerateLoginPage();
            mAlicomAuthHelper_ali.getReporter().setLoggerEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing before initSDK. The type value goes to the SDK unchanged.
     */
    public static void checkEnvAvailable(int type) {
        if (null == mAlicomAuthHelper_ali) {
            return;
        }
        mAlicomAuthHelper_ali.checkEnvAvailable(type);
    }
    
    public static void quitLoginPage() {
        if (null == mAlicomAuthHelper_ali) {
            Log.e("phoneAuth","mAlicomAuthHelper is null");
            return;
        }
        mAlicomAuthHelper_ali.quitLoginPage();
        
    }
    
    /**
     * Asks the SDK to show the login page and fetch a token. timeOut goes to the SDK unchanged,
     * and the outcome arrives asynchronously through the token listener.
     */
    public static void getLoginToken(int timeOut) {
        if(mAlicomAuthHelper_ali == null)
        {
            Log.e("phoneAuth","mAlicomAuthHelper is null111");
            return;
        }
        
        try {
            AccelerateLoginPage();
            mAlicomAuthHelper_ali.getLoginToken(UnityPlayer.currentActivity, timeOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Malformed JSON is ignored. The JSONObject constructor throws before the assignment, so any
     * earlier valid config stays in place.
     */
    public static void initConfig(String jsonConfig) {
        try {
            mJsonConfig_ali = new JSONObject(jsonConfig);
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Does nothing before initSDK. The timeout goes to the SDK unchanged.
     */
    public static void getVerifyToken(int timeOut) {
        if (null == mAlicomAuthHelper_ali) {
            return;
        }
        mAlicomAuthHelper_ali.getVerifyToken(timeOut);
    }
    
    /**
     * Depends on initSDK having already set the helper.
     */
    public static void keepAuthPageLandscapeFullScreen(boolean ret) {
        mAlicomAuthHelper_ali.keepAuthPageLandscapeFullSreen(ret);
    }
    
    /**
     * Depends on initSDK having already set the helper.
     */
    public static void hideLoginLoading() {
        mAlicomAuthHelper_ali.hideLoginLoading();
    }
    
    /**
     * Pre-fetches for the login page. Success is wrapped as JSON; for example, a vendor value V
     * becomes {"vendor":"V","code":"1000"}. Failure forwards the SDK's ret string unchanged. Both
     * go to the same Unity method as the token results, so Unity tells them apart by content.
     */
    public static void accelerateLoginPage(int timeOut) {
        if (null == mAlicomAuthHelper_ali) {
            return;
        }
        try {
            mAlicomAuthHelper_ali.accelerateLoginPage(timeOut, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String vendor) {
                    Log.v("vendor", vendor);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("vendor", vendor);
                        object.put("code", "1000");
                        callUnity(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
                
                @Override
                public void onTokenFailed(String vendor, String ret) {
                    Log.v("vendor failure ", vendor);
                    Log.v("vendor failure ", ret);
                    callUnity(ret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void AccelerateLoginPage() {
    }
    
    /**
     * Every result from this class goes to one Unity method on Util's shared GameObject.
     */
    public static void callUnity(String data) {
        Util.callUnity(Util.aLiMethodName, data);
    }
    
    /**
     * Must run after initSDK, because it installs the config on the helper.
     */
    public static void setUI() {
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // Each option in this block applies only after initConfig has stored valid JSON. Empty
        // strings and zero numbers leave the SDK default. For example, "sloganTextSize":0 sets no
        // size, while 18 sets 18.
        if (null != mJsonConfig_ali) {
            builder.setAppPrivacyOne("《示例用户协议》", "https://www.app.example/html/terms-of-service.html");
            builder.setAppPrivacyTwo("《示例隐私协议政策》", "https://www.app.example/html/privacy-policy.html");
            builder.setPrivacyState(false);
            builder.setNavHidden(mJsonConfig_ali.optBoolean("navHidden", false));
            builder.setNavReturnHidden(false);
            builder.setStatusBarHidden(mJsonConfig_ali.optBoolean("statusBarHidden", false));
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            // Nothing here catches it, so a bad config value stops setUI.
            builder.setNavColor(Color.parseColor(mJsonConfig_ali.optString("navColor", "#ffffff")));
            builder.setNavText(mJsonConfig_ali.optString("navText", ""));
            String privacyColor = mJsonConfig_ali.optString("privacyColor", "#ffffff");
            String privacyColorString = mJsonConfig_ali.optString("privacyColorString", "#ff0000");
            
            builder.setAppPrivacyColor(Color.parseColor(privacyColor), Color.parseColor(privacyColorString));
            String sloganText = mJsonConfig_ali.optString("sloganText", "");
            if (!sloganText.equals("")) {
                builder.setSloganText(sloganText);
            }
            String logBtnText = mJsonConfig_ali.optString("logBtnText", "");
            if (!logBtnText.equals("")) {
                builder.setLogBtnText(logBtnText);
            }
            String switchAccText = mJsonConfig_ali.optString("switchAccText", "");
            if (!switchAccText.equals("")) {
                builder.setSwitchAccText(switchAccText);
            }
            int sloganTextSize = mJsonConfig_ali.optInt("sloganTextSize", 0);
            if (sloganTextSize != 0) {
                builder.setSloganTextSize(sloganTextSize);
            }
            int sloganOffsetY = mJsonConfig_ali.optInt("sloganOffsetY", 0);
            if (sloganOffsetY != 0) {
                builder.setSloganOffsetY(sloganOffsetY);
            }
            String numberColor = mJsonConfig_ali.optString("numberColor", "");
            if (!numberColor.equals("")) {
                builder.setNumberColor(Color.parseColor(numberColor));
            }
            String logBtnTextColor = mJsonConfig_ali.optString("logBtnTextColor", "");
            if (!logBtnTextColor.equals("")) {
                builder.setLogBtnTextColor(Color.parseColor(logBtnTextColor));
            }
            // The key read here is "slogTextColor". When it is absent, black is used.
            builder.setSloganTextColor(Color.parseColor(mJsonConfig_ali.optString("slogTextColor", "#000000")));
        }
        // These settings and the drawables below apply whether or not a JSON config was loaded.
        builder.setLightColor(false).setStatusBarColor(Color.parseColor("#000000"))
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》");
        builder.setCheckboxHidden(false);
        builder.setLogoImgDrawable(UnityPlayer.currentActivity.getDrawable(R.drawable.yy_576));
        builder.setLogBtnBackgroundDrawable(UnityPlayer.currentActivity.getDrawable(R.drawable.log_btn_bg));
        builder.setUncheckedImgDrawable(UnityPlayer.currentActivity.getDrawable(R.drawable.un_check_box));
        builder.setCheckedImgDrawable(UnityPlayer.currentActivity.getDrawable(R.drawable.check_box));
        builder.setPageBackgroundDrawable(UnityPlayer.currentActivity.getDrawable(R.drawable.page_bg));
        AuthUIConfig config = builder.create();
        mAlicomAuthHelper_ali.setAuthUIConfig(config);
    }
}
