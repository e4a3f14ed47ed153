/*
 * Contract for a connected instrument: connection control, start and stop, readings of angles,
 * parameters and rotation, and configuration setters. It also sends raw commands as an Android
 * Bundle and defines four listener types through which the implementation reports connection
 * changes, incoming data, measurements and robot status.
 */
package app.calibration;

import android.os.Bundle;

public interface Device2 {
	public boolean isReady();
	
	public int getStatus();

	public int getTarget();

	public boolean isRunning();

	public boolean isCalibrated();

	public int getMode();

	public boolean isConnected();

	public void connect();

	public void disconnect();

	public void start2();

	public void stop();

	public double[] getAngles();

	public double[] getParameters();

	public double[] getRotation();

	public void setAlias(String alias);

	public void setInterval(int interval);

	public void setGain(double gain);

	public void setSpeed(int speed);

	public void setInverted(boolean on);

	public void setPriority(int index);

	public void setDisconnectListener(DisconnectListener listener);

	public void setDataListener(DataListener listener);

	public void setMessageListener(MessageListener listener);

	public void setOffset(double offsetX, double offsetY);

	public void setTilt(double tilt);

	public void setThreshold(double level);

	public void calibrate();

	public void setPosition(double x, double y, double z);

	public void setRotation(double[] euler);

	public void setAutoMode(boolean on);

	public void setCalibration(double[] cali);

	public void setRecording(boolean started);

	public void setLogging(boolean on);

	/**
	 * Takes the command as a Bundle; DeviceWrapper.sendData puts the payload bytes under the key
	 * "data".
	 */
	public void sendCommand(Bundle dataBundle);

	public String getSN();

	public void dispose();

	public void reset();

	public void setStatusListener(StatusListener statusListener);

	/**
	 * Reports both connection start and loss, which DeviceWrapper maps to
	 * ConnectionListener.onStart and onFinish.
	 */
	public static interface DisconnectListener {
		public void onConnect();

		public void onDisconnect();
	}

	public static interface DataListener {
		public void onData(String data);
	}

	/**
	 * Measurement callbacks carry their values in Bundles, one for distances and one for angles.
	 */
	public static interface MessageListener {
		public void onDistance(Bundle msg);

		public void onAngle(Bundle err);
	}

	/**
	 * Robot status updates: the lock state code, the auto-aim (ATR) result code, and the motor
	 * status text.
	 */
	public static interface StatusListener {
		public void onLocking(int status);

		public void onAtr(int status);

		public void onRotate(String type);
	}
}
