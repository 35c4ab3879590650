/*
 * Pins the exact toString text of the ChildDied, ChildEnd, Newline, Ready and Host events, so any
 * change to their formatting breaks this test.
 */
package com.evvaria.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.InetAddress;

public class EventsTest {

    @Test
    public void eventsHaveTheirStringForms() throws Exception {
        assertEquals("ChildDied: { signal=9 }", new ChildDied(9).toString());
        assertEquals("ChildEnd: { exit_status=1 }", new ChildEnd(1).toString());
        assertEquals("NewlineEvent: { line='ready.' }", new Newline("ready.").toString());
        assertEquals("Ready: {}", new Ready().toString());
        // 0xEF is cast to a negative byte, which checks that such bytes print as two uppercase hex
        // digits rather than as a sign-extended value.
        byte[] mac = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, (byte) 0xEF};
        assertEquals("Host: { ethAddress=[00:1A:2B:3C:4D:EF], ipAddress='127.0.0.1', name='router' }",
                new Host(mac, InetAddress.getByName("127.0.0.1"), "router").toString());
    }
}
