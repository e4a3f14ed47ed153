package com.belretec.blue;

/**
 * The error a LinkListener.onError reports; no caller reads anything from it.
 */
public class BluetoothError {
}
