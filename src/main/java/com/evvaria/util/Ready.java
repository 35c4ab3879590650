/*
 * An event whose string form is always the fixed text "Ready: {}".
 */
package com.evvaria.util;

import org.csploit.android.events.Event;

public class Ready implements Event {
    
    public String toString() {
        return "Ready: {}";
    }
}
