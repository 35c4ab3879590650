/*
 * Immutable event carrying one line of text, shown in single quotes by toString.
 */
package com.evvaria.util;

import org.csploit.android.events.Event;

public class Newline implements Event {
    public final String line;

    public Newline(String line) {
        this.line = line;
    }

    @Override public String toString() {
        return String.format("NewlineEvent: { line='%s' }", line);
    }
}
