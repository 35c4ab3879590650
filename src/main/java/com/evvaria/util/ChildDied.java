/*
 * Immutable event holding the signal number that ended a child process; toString renders it as a
 * brace-wrapped key=value line.
 */
package com.evvaria.util;

import org.csploit.android.events.Event;

public class ChildDied implements Event {
    public final int signal;

    public ChildDied(int signal) {
        this.signal = signal;
    }

    @Override public String toString() {
        return String.format("ChildDied: { signal=%d }",signal);
    }
}
