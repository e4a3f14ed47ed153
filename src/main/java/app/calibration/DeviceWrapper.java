/*
 * Wraps a BradeLioDevice whose listeners, registered by the constructor, forward connect and
 * disconnect events to the ConnectionListener and incoming data strings to the ResponseListener.
 * Both listeners are read when an event fires, so they can be set after construction. While a
 * listener is null, its events are dropped.
 */
package app.calibration;

import android.content.Context;
import android.os.Bundle;

import bradelio.client.BradeLioDevice;

public class DeviceWrapper {
	public Device2 device;
	public ResponseListener responseListener;
	public ConnectionListener connectionListener;

public Device2.DisconnectListener disconnectListener = new Device2.DisconnectListener() {

	@Override
	public void onDisconnect() {
		if (connectionListener != null) {
			connectionListener.onFinish();
		}
		
	}

	@Override
	public void onConnect() {
		if (connectionListener != null) {
			connectionListener.onStart();
		}
		
	}
};

	
	public DeviceWrapper(Context context) {
		device = new BradeLioDevice(context);
	
		device.setDisconnectListener(disconnectListener);
		device.setDataListener(new Device2.DataListener() {
			
			@Override
			public void onData(String data) {
				if (responseListener != null) {
					responseListener.onMessage(data);
				}
				
			}
		});
	}

	public void connectDevice() {
		device.connect();
	}

	public void disconnectDevice() {
		device.disconnect();
	}
	
	public Device2 getDevice() {
		return device;
	}
	
	public void sendData(String data) {
		Bundle dataBundle = new Bundle();
		// String.getBytes() without a charset uses the platform default encoding, and the payload
		// goes under the key "data".
		dataBundle.putByteArray("data", data.getBytes());
		device.sendCommand(dataBundle);
	}

	
	public void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	
	public void setResponseListener(ResponseListener listener) {
		this.responseListener = listener;
	}

}
