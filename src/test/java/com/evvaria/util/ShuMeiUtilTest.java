/*
 * Checks ShuMeiUtil.initDevice in two cases. With an organization it returns true and sends the
 * device id under ShuMeiDeviceCall. With empty arguments it returns false, sends an error code
 * under ShuMeiInitErrorCall, and sends the same code under logFirebaseError.
 */
package com.evvaria.util;

import static com.evvaria.util.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShuMeiUtilTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void initDeviceSendsTheDeviceId() {
        // Only the organization and the key are filled in here; the last argument is empty.
        assertTrue(ShuMeiUtil.initDevice("evvaria", "game", "MIIBIjAN", ""));
        String deviceId = ShuMeiUtil.GetDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(Collections.singletonList(deviceId), sent(Util.ShuMeiDeviceCall));
        assertTrue(sent(Util.ShuMeiInitErrorCall).isEmpty());
    }

    @Test
    public void initDeviceWithoutOrganizationReportsTheError() {
        assertFalse(ShuMeiUtil.initDevice("", "", "", ""));
        String code = sent(Util.ShuMeiInitErrorCall).get(0);
        assertEquals(Collections.singletonList(code), sent(Util.logFirebaseError));
        // A device id is sent even after a failed init, and it is the same id that GetDeviceId
        // returns.
        assertEquals(Collections.singletonList(ShuMeiUtil.GetDeviceId()), sent(Util.ShuMeiDeviceCall));
    }
}
