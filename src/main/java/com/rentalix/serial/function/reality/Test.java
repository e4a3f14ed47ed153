/*
 * Holds one ConnectChangeListener reference, which each setConnectChangeListener call replaces,
 * null included.
 */
package com.rentalix.serial.function.reality;

public class Test {
    private ConnectChangeListener connectChangeListener;

    public void setConnectChangeListener(ConnectChangeListener connectChangeListener) {
        this.connectChangeListener = connectChangeListener;
    }
}
