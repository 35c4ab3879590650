/*
 * Tests PhoneAuthUtil's one-tap number sign-in through the PhoneNumberAuthHelper class on this
 * classpath, whose page calls are read from the log under its own tag. Token requests made before
 * initSDK send nothing, and initSDK keeps the first helper it creates. Token results go to the
 * game unchanged under aLiMethodName. setUI builds the page look from the JSON last given to
 * initConfig.
 */
package com.evvaria.util;

import static com.evvaria.util.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneAuthUtilTest {

    @Before
    public void launchWithoutHelper() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The helper is static and outlives each test, so it is cleared here to start every test
        // uninitialized.
        PhoneAuthUtil.mAlicomAuthHelper_ali = null;
    }

    @Test
    public void nothingIsAskedBeforeInitAndInitWorksOnce() {
        PhoneAuthUtil.getLoginToken(5000);
        PhoneAuthUtil.checkEnvAvailable(2);
        PhoneAuthUtil.getVerifyToken(5000);
        assertTrue(sent(Util.aLiMethodName).isEmpty());

        PhoneAuthUtil.initSDK("first-secret");
        PhoneNumberAuthHelper first = PhoneAuthUtil.mAlicomAuthHelper_ali;
        // A second initSDK does not replace the existing helper.
        PhoneAuthUtil.initSDK("second-secret");
        assertSame(first, PhoneAuthUtil.mAlicomAuthHelper_ali);
    }

    @Test
    public void tokenRequestsReachTheGameAndCloseThePageUnlessItIsShown() throws Exception {
        PhoneAuthUtil.initSDK("secret");
        PhoneAuthUtil.getLoginToken(5000);
        // In this environment the request fails, and the failure JSON, which carries msg, is sent
        // to the game.
        String failure = sent(Util.aLiMethodName).get(0);
        assertTrue(new JSONObject(failure).has("msg"));
        // A failure closes the page: loading is hidden first, then the page is quit.
        assertEquals(Arrays.asList("hideLoginLoading", "quitLoginPage"), pageCalls());

        // sent reads the same log, so this reset also clears earlier messages. That is why index 0
        // below is the 600001 result.
        ShadowLog.reset();
        // Code 600001, the page being shown, is forwarded but leaves the page open.
        PhoneAuthUtil.mTokenListener_ali.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"page shown\"}");
        assertEquals(Collections.singletonList("{\"code\":\"600001\",\"msg\":\"page shown\"}"), sent(Util.aLiMethodName));
        assertTrue(pageCalls().isEmpty());

        // Code 600000, a token, is forwarded and closes the page in the same order as a failure.
        PhoneAuthUtil.mTokenListener_ali.onTokenSuccess("{\"code\":\"600000\",\"token\":\"t0k3n\"}");
        assertEquals("{\"code\":\"600000\",\"token\":\"t0k3n\"}", sent(Util.aLiMethodName).get(1));
        assertEquals(Arrays.asList("hideLoginLoading", "quitLoginPage"), pageCalls());

        ShadowLog.reset();
        PhoneAuthUtil.accelerateLoginPage(5000);
        // After another reset, accelerateLoginPage fails with exactly the same text as
        // getLoginToken did.
        assertEquals(failure, sent(Util.aLiMethodName).get(0));
    }

    @Test
    public void thePageLookComesFromTheConfigAndTheDrawables() {
        PhoneAuthUtil.initSDK("secret");
        // Colors are parsed only when setUI runs, as the later bad-color case shows.
        PhoneAuthUtil.initConfig("{\"navText\":\"Sign in\",\"sloganText\":\"One tap\",\"logBtnText\":\"Go\","
                + "\"navColor\":\"#1E4FA8\",\"numberColor\":\"#333333\",\"sloganTextSize\":14}");
        PhoneAuthUtil.setUI();
        AuthUIConfig config = PhoneAuthUtil.mAlicomAuthHelper_ali.getAuthUIConfig();
        assertEquals("Sign in", config.get("navText"));
        assertEquals("One tap", config.get("sloganText"));
        assertEquals("Go", config.get("logBtnText"));
        assertEquals(Color.parseColor("#1E4FA8"), config.get("navColor"));
        assertEquals(Color.parseColor("#333333"), config.get("numberColor"));
        assertEquals(14, config.get("sloganTextSize"));
        // Keys that the config leaves out get defaults, such as black slogan text.
        assertEquals(Color.BLACK, config.get("sloganTextColor"));
        for (String drawable : new String[]{"logoImgDrawable", "logBtnBackgroundDrawable", "checkedImgDrawable",
                "uncheckedImgDrawable", "pageBackgroundDrawable"}) {
            // The drawables come from resources rather than the JSON, and each one must be set.
            assertNotNull(drawable, config.get(drawable));
        }

        // Unparseable JSON leaves the previous look in place, so navText stays Sign in.
        PhoneAuthUtil.initConfig("{not json");
        PhoneAuthUtil.setUI();
        assertEquals("Sign in", PhoneAuthUtil.mAlicomAuthHelper_ali.getAuthUIConfig().get("navText"));

        PhoneAuthUtil.initConfig("{\"navColor\":\"navy-ish\"}");
        // A color that Color.parseColor rejects makes setUI throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, PhoneAuthUtil::setUI);
    }

    private static List<String> pageCalls() {
        // Returns the helper's page calls, in order, since the last ShadowLog.reset.
        return ShadowLog.getLogsForTag("PhoneNumberAuthHelper").stream().map(item -> item.msg).collect(java.util.stream.Collectors.toList());
    }
}
