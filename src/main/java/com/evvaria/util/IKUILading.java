/*
 * Start/stop contract; implementers define what is started and stopped.
 */
package com.evvaria.util;

public interface IKUILading {
    void start();
    void stop();
}
