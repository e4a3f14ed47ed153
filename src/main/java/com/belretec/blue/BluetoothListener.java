package com.belretec.blue;

/**
 * The Bluetooth target a LinkListener.onConnect reports; no caller reads anything from it.
 */
public class BluetoothListener {
}
