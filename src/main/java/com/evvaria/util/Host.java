/*
 * Immutable event describing a discovered network host by its hardware address, IP address and
 * name.
 */
package com.evvaria.util;

import java.net.InetAddress;
import java.util.Arrays;

import org.csploit.android.events.Event;

public class Host implements Event {
    public final byte[] ethAddress;
    public final InetAddress ipAddress;
    public final String name;

    public Host(byte[] ethAddress, InetAddress ipAddress, String name) {
        // Copies the array so later changes to the caller's buffer cannot alter this event; a null
        // array throws here.
        this.ethAddress = Arrays.copyOf(ethAddress, ethAddress.length);
        this.ipAddress = ipAddress;
        this.name = name;
    }

    @Override
    public String toString() {
        // Expects at least six bytes and prints only the first six as colon-separated two-digit
        // hex.
        return String.format("Host: { ethAddress=[%02X:%02X:%02X:%02X:%02X:%02X], ipAddress='%s', name='%s' }",
                ethAddress[0], ethAddress[1], ethAddress[2], ethAddress[3], ethAddress[4], ethAddress[5],
                ipAddress.getHostAddress(), name);
    }
}
