/*
 * Stand-in for Alipay's payment service, which can't be reached here. It always answers unpaid,
 * unless a test sets another answer with answerWith.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payments; null brings back the unpaid one. */
    public static void answerWith(Map<String, String> result) {
        answer = result;
    }

    /**
     * orderInfo and showLoading are ignored here, while Alipay's payV2 sends the order to Alipay
     * and can show a loading view.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer != null ? answer : refusal("Alipay is not reachable from this device: not paid");
    }

    static Map<String, String> refusal(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }
}
