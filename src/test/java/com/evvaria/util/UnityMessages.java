/*
 * Rebuilds what the game received from the ShadowLog entries under UnityPlayer.TAG. Each entry is
 * the object, method and message joined by tabs, and only entries for Util.callUnityGameObjectName
 * are kept.
 */
package com.evvaria.util;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what reached the game through UnityPlayer.UnitySendMessage. */
final class UnityMessages {

    /** The messages sent to the game's Singleton under this method, oldest first. */
    static List<String> sent(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // The limit of 3 keeps any tabs inside the message as part of parts[2].
            String[] parts = item.msg.split("\t", 3);
            if (parts[0].equals(Util.callUnityGameObjectName) && parts[1].equals(method)) {
                messages.add(parts[2]);
            }
        }
        return messages;
    }

    /** Waits up to five seconds for a message that a worker thread sends. */
    static List<String> await(String method) throws InterruptedException {
        // Checks every 100 ms, up to 50 times, then returns the list even if it is still empty, so
        // a caller's get(0) throws instead of this method failing.
        for (int i = 0; i < 50 && sent(method).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return sent(method);
    }
}
