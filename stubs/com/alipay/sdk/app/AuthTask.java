/*
 * Stand-in for Alipay's sign-in service, which can't be reached here. It always answers not signed
 * in, unless a test sets another answer with answerWith.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    private static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the answer of the next sign-ins; null brings back the refusal. */
    public static void answerWith(Map<String, String> result) {
        answer = result;
    }

    /**
     * This stub ignores authInfo and showLoading and returns a fixed map without opening any
     * Alipay app or page. The real AuthTask.authV2 runs Alipay's sign-in and returns Alipay's own
     * result map.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return answer != null ? answer : PayTask.refusal("Alipay is not reachable from this device: not signed in");
    }
}
