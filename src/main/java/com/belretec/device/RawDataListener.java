/*
 * Receives each raw chunk with its count of valid bytes.
 */
package com.belretec.device;

public abstract class RawDataListener {
    public abstract void onData(int length, byte[] data);
}
