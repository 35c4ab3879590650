/*
 * Stand-in for the phone maker's OAID service. With no id set it does not support OAID and answers
 * with an error; once a test has set an id with setOAID it answers that id. The answer is posted to
 * the main looper, so it comes after getOAID returns.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {
    private static String oaid;

    /** For tests only: the id that the service answers; null: the service has none. */
    public static void setOAID(String id) {
        oaid = id;
    }

    /**
     * Answers from the id a test set, not from the device maker's service as the library does.
     */
    public static boolean supportedOAID(Context context) {
        return oaid != null;
    }

    public static void getOAID(Context context, IGetter getter) {
        String id = oaid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != null) {
                getter.onOAIDGetComplete(id);
            } else {
                getter.onOAIDGetError(new IllegalStateException("this device's maker offers no OAID service"));
            }
        });
    }
}
