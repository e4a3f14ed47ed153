/*
 * Callback interface with one hook for connecting and one for disconnecting.
 */
package app.calibration;

public interface ConnectionListener {
	/**
	 * 连接
	 */
	void onStart();
	/**
	 * 断开连接
	 */
	void onFinish();
}
