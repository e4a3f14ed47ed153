/*
 * Callbacks that RemoteDeviceAgent fires in order: onStart, onConnecting, onConnected with the
 * result, and onClose on a non-IO failure.
 */
package com.rentalix.serial.communicate;

public interface IODeviceConnectListener{
	public void onStart();
	public void onConnecting();
	public void onConnected(boolean isConnected);
	public void onClose();
}
