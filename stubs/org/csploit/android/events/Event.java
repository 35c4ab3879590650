/*
 * Stand-in for the event library's Event: the marker interface that the event classes implement.
 */
package org.csploit.android.events;

public interface Event {
}
