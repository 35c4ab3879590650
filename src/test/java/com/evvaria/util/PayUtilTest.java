/*
 * Exercises PayUtil's Alipay and WeChat entry points and reads the JSON or plain strings that each
 * one reports to the game. AliPay and AliAuth report asynchronously, so their results are read
 * with await. Every test launches MainActivity first. The @After hook puts both Alipay tasks back
 * on their default refusal, so an answer set in one test cannot reach the next.
 */
package com.evvaria.util;

import static com.evvaria.util.UnityMessages.await;
import static com.evvaria.util.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.evvaria.wxauth.WeChatUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void unpaid() {
        PayTask.answerWith(null);
        AuthTask.answerWith(null);
    }

    @Test
    public void aliPayReportsTheUnpaidAnswer() throws Exception {
        PayUtil.AliPay("app_id=2021&biz_content=order-1");
        // With the default answer, the report has success false, a pay_code other than 9000, and a
        // non-empty msg.
        JSONObject unpaid = new JSONObject(await(Util.aliPayCallBack).get(0));
        assertEquals("PAY", unpaid.getString("TYPE"));
        assertEquals(1, unpaid.getInt("PAY_TYPE"));
        assertFalse(unpaid.getBoolean("success"));
        assertFalse(unpaid.getString("pay_code").equals("9000"));
        assertFalse(unpaid.getString("msg").isEmpty());
    }

    @Test
    public void aliPayReportsAPaidAnswer() throws Exception {
        // A resultStatus of 9000 is what makes the report count as a success.
        PayTask.answerWith(answer("9000", "", "paid"));
        PayUtil.AliPay("app_id=2021&biz_content=order-2");
        JSONObject paid = new JSONObject(await(Util.aliPayCallBack).get(0));
        assertTrue(paid.getBoolean("success"));
        assertEquals("9000", paid.getString("pay_code"));
    }

    @Test
    public void aliAuthSendsTheAuthCodeOfTheResult() throws Exception {
        // The result wraps auth_code in quotes, but the quotes are gone in the auth_code that
        // reaches the game.
        AuthTask.answerWith(answer("9000", "success=\"true\"&auth_code=\"4b203fe6c11548bcabd8da5bb087a83b\"&result_code=\"200\"", ""));
        PayUtil.AliAuth("apiname=com.alipay.account.auth");
        JSONObject signedIn = new JSONObject(await(Util.aliAuthCallBack).get(0));
        assertEquals(2, signedIn.getInt("AUTH_TYPE"));
        assertEquals("4b203fe6c11548bcabd8da5bb087a83b", signedIn.getString("auth_code"));
        assertTrue(signedIn.getBoolean("success"));
    }

    @Test
    public void aliAuthWithTheDefaultAnswerFails() throws Exception {
        // The default answer carries no auth_code, so the report has success false.
        PayUtil.AliAuth("apiname=com.alipay.account.auth");
        assertFalse(new JSONObject(await(Util.aliAuthCallBack).get(0)).getBoolean("success"));
    }

    @Test
    public void weChatPayNeedsAPrepayIdAndTheApp() throws Exception {
        // In this test environment the WeChat app counts as not installed.
        PayUtil.CheckInstalledWX();
        assertEquals(Collections.singletonList("{\"isInstalledWX\":false}"), sent(Util.wxInstalledCallBack));

        // A request with no prepayid fails with zhifushibai, and that message arrives
        // asynchronously.
        PayUtil.WXPay("{\"appid\":\"wx1\"}");
        assertEquals(Collections.singletonList("zhifushibai"), await(Util.wxPayCallBack));

        // Once a prepayid is present, the missing app gives weianzhuangweixing. Indices 1 and 2
        // count past the earlier message on the same method.
        WeChatUtil.pay("{\"appid\":\"wx1\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2017\"}");
        assertEquals("weianzhuangweixing", sent(Util.wxPayCallBack).get(1));

        // Malformed JSON also ends in zhifushibai rather than an exception.
        WeChatUtil.pay("{\"prepayid\":");
        assertEquals("zhifushibai", sent(Util.wxPayCallBack).get(2));
    }

    /**
     * Builds a map with the resultStatus, result and memo keys that the Alipay tasks return.
     */
    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", memo);
        return answer;
    }
}
