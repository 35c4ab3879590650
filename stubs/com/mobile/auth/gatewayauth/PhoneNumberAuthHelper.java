/*
 * Stand-in for the carrier's one-click sign-in service. This device has no carrier network, so each
 * env-check, token, verify and accelerate request answers through the listener's failure method with
 * a JSON of a code and msg. Closing the page and hiding loading are logged under this class's name.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String NO_CARRIER_NETWORK = "{\"code\":\"600008\",\"msg\":\"no carrier network on this device\"}";

    private final TokenResultListener tokenListener;
    private final Reporter reporter = new Reporter();
    private AuthUIConfig authUIConfig;

    private PhoneNumberAuthHelper(TokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener tokenListener) {
        return new PhoneNumberAuthHelper(tokenListener);
    }

    /**
     * The SDK info is ignored here, while the real helper needs it before any request can succeed.
     */
    public void setAuthSDKInfo(String authSDKInfo) {
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        // Each request fails at once with the fixed JSON, whatever the type or timeout, while the
        // real helper asks the carrier network.
        tokenListener.onTokenFailed(NO_CARRIER_NETWORK);
    }

    public void getLoginToken(Context context, int timeOut) {
        tokenListener.onTokenFailed(NO_CARRIER_NETWORK);
    }

    public void getVerifyToken(int timeOut) {
        tokenListener.onTokenFailed(NO_CARRIER_NETWORK);
    }

    public void accelerateLoginPage(int timeOut, PreLoginResultListener listener) {
        listener.onTokenFailed("", NO_CARRIER_NETWORK);
    }

    public void quitLoginPage() {
        Log.i(TAG, "quitLoginPage");
    }

    public void hideLoginLoading() {
        Log.i(TAG, "hideLoginLoading");
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    public AuthUIConfig getAuthUIConfig() {
        return authUIConfig;
    }

    public static class Reporter {
        public void setLoggerEnable(boolean loggerEnable) {
        }
    }
}
