/*
 * Immutable event holding a child process exit status; toString renders it as a brace-wrapped
 * key=value line.
 */
package com.evvaria.util;

import org.csploit.android.events.Event;

public class ChildEnd implements Event {
    public final int exit_status;

    public ChildEnd(int exit_status) {
        this.exit_status = exit_status;
    }

    @Override public String toString() {
        return String.format("ChildEnd: { exit_status=%d }",exit_status);
    }
}
