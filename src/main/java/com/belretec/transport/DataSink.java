/*
 * Receives byte chunks from a driver; ConnectionController installs subclasses through setSink.
 */
package com.belretec.transport;

public abstract class DataSink {
    public abstract void onData(int length, byte[] data);
}
