/*
 * Stand-in for the ShuMei anti-fraud service's device fingerprint. With an organization and app id,
 * create makes the id from this device (its ANDROID_ID and package) and reports it through
 * onSuccess; without them it returns false and reports onError with a code.
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {
    public static final int ERROR_NO_ORGANIZATION_OR_APP_ID = -1;

    private static IServerSmidCallback serverIdCallback;
    private static String deviceId = "";

    public interface IServerSmidCallback {
        void onSuccess(String smId);

        void onError(int errorCode);
    }

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * The key, area and HTTPS flag are dropped here and change nothing, while ShuMei's SDK
         * uses them in its server requests.
         */
        public void setPublicKey(String publicKey) {
        }

        public void setArea(String area) {
        }

        public void setUsingHttps(boolean usingHttps) {
        }
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static boolean create(Context context, SmOption option) {
        if (TextUtils.isEmpty(option.organization) || TextUtils.isEmpty(option.appId)) {
            deviceId = "";
            if (serverIdCallback != null) {
                serverIdCallback.onError(ERROR_NO_ORGANIZATION_OR_APP_ID);
            }
            return false;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + "/" + context.getPackageName() + "/" + option.organization + "/" + option.appId;
        // The id is a name-based UUID made on the device, not one issued by ShuMei's servers.
        deviceId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        if (serverIdCallback != null) {
            serverIdCallback.onSuccess(deviceId);
        }
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
