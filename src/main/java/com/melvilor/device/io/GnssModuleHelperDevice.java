/*
 * Connects to a GNSS receiver through a helper library. open asks the helper to initialise, and
 * the helper's callback checks location readiness, switches to the external receiver, opens the
 * helper's serial link and starts a queue thread for outgoing bytes. That callback sets running
 * and reports the connect result to the listener. writeBytes copies data into the thread's queue,
 * and the thread drains it one buffer at a time into the helper's serial write while isConnected
 * holds. close closes the serial link, releases the helper and stops the thread.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.location.LocationManager;

import com.welrira.gnssmodulehelper.DMCallback;
import com.welrira.gnssmodulehelper.GnssModuleHelper;
import com.melvilor.device.command.DeviceLinkType;

import java.util.ArrayList;
import java.util.List;

public class GnssModuleHelperDevice extends ContextIoBase {
	private GnssModuleWriteThread writeThread = null;

	public GnssModuleHelperDevice(Context context) {
		super(context);
	}

	/**
	 * No address is used here: any parameter is refused, and getAddress gives null.
	 */
	@Override
	public boolean parseAddress(String parameter) {
		return false;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.LOCAL_UNIONE;
	}

	@Override
	public String getAddress() {
		return null;
	}

	// The module's receiver reaches the program through the system's location NMEA.
	@Override
	protected boolean checkReady() {
		return startLocationUpdates();
	}

	@Override
	public void open() {
		// A second connect while running does nothing and sends no result.
		if (running) {
			return;
		}

		// A missing location service reports failure here, but execution still continues into the
		// helper's init below.
		if (null == this.locationManager) {
			this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			if (null == this.locationManager) {
				if (null != listener) {
					// 发送联接结果广播
					this.listener.onConnectResult(false);
				}
			}
		}
		try {
			// The outcome arrives in this callback, so open can return before running is set or
			// any result is reported.
			GnssModuleHelper.getInstance().init(context, new DMCallback() {
				@Override
				public void callback(boolean success) {
					if (success) {
						// When init succeeds but checkReady fails, the helper is released, failure
						// is reported and running stays false.
						if (!checkReady()) {
							try {
								GnssModuleHelper.getInstance().deInit();
							} catch (Exception e) {
							}

							if (null != listener) {
								// 发送联接结果广播
								listener.onConnectResult(false);
							}
							return;

						} else {
							// The 200 ms pause before the receiver type is read and the 300 ms
							// pause after a possible switch both run inside the callback, so the
							// callback is held for at least half a second.
							try {
								// 延时500ms后，打开串口
								Thread.sleep(200);
								// 获取所选设备的类型内置卫星或外置卫星，TRUE 表示外置卫星，FALSE 表示内置卫星
								boolean isExtra = GnssModuleHelper.getInstance().isGnssExtra();
								// Only an internal receiver is switched; an external one is left
								// as it is.
								if(!isExtra ){
									GnssModuleHelper.getInstance().switchToExtra(true);
								}
								Thread.sleep(300);
								// openSerial answers -1 when the device control service refuses it.
								success = GnssModuleHelper.getInstance().openSerial() >= 0;
								// The write thread exists only after a successful open, so
								// writeBytes answers false until then.
								if (success) {
									GnssModuleHelperDevice.this.writeThread = new GnssModuleWriteThread();
									GnssModuleHelperDevice.this.writeThread.start();
								}

							} catch (Exception e) {
								e.printStackTrace();
								success = false;
							}

						}
					}
					// A failure while opening inside the try clears success, so running and the
					// reported result reflect it.
					running = success;

					if (null != GnssModuleHelperDevice.this.listener) {
						GnssModuleHelperDevice.this.listener.onConnectResult(success);
					}
				}
			});
		} catch (Exception e) {
			// When init throws, success is reported only if the readiness check passes.
			if (checkReady()) {
				if (null != listener) {
					// 发送联接结果广播
					this.listener.onConnectResult(true);
				}
			} else {
				running = false;
				if (null != listener) {
					// 发送联接结果广播
					this.listener.onConnectResult(false);
				}
			}
		}
	}

	/**
	 * Helper errors during release are ignored, so the thread is still stopped and the base close
	 * still runs.
	 */
	@Override
	public void close() {
		try {
			GnssModuleHelper.getInstance().closeSerial();
			GnssModuleHelper.getInstance().deInit();
		} catch (Exception e) {
		}
		if (null != this.writeThread) {
			this.writeThread.interrupt();
			this.writeThread = null;
		}

		super.close();
	}

	/**
	 * Copies the first dataLength bytes, so later changes to the caller's array do not affect what
	 * is queued. A dataLength greater than data.length throws from arraycopy.
	 */
	@Override
	public boolean writeBytes(int dataLength, byte[] data) {
		if (null == this.writeThread) {
			return false;
		}

		byte[] bytes = new byte[dataLength];
		System.arraycopy(data, 0, bytes, 0, dataLength);

		if (true == this.writeThread.isInterrupted()) {
			return false;
		}

		return this.writeThread.enqueue(bytes);
	}

	/**
	 * The list is shared between writers and this thread under queueLock. The size check outside
	 * the lock in run is repeated inside the lock before anything is removed.
	 */
	private class GnssModuleWriteThread extends Thread {
		List<byte[]> queue = new ArrayList<byte[]>();
		private Object queueLock = new Object();

		/**
		 * Refuses null or empty buffers, and refuses new ones once more than 600 are waiting; at
		 * size 600 one more is still added, so at most 601 are held.
		 */
		boolean enqueue(byte[] outgoing) {
			synchronized (queueLock) {
				if (queue.size() > 600)
					return false;

				if (outgoing == null || outgoing.length == 0)
					return false;

				queue.add(outgoing);
				return true;
			}
		}

		/**
		 * Pauses 50 ms whenever the queue is empty. An error from a serial write is dropped, and
		 * the next buffer is tried.
		 */
		public void run() {
			while (true == GnssModuleHelperDevice.this.isConnected() && false == GnssModuleWriteThread.this.isInterrupted()) {
				if (queue.size() > 0) {
					byte[] dataToSend = null;
					synchronized (queueLock) {
						if (queue.size() > 0) {
							dataToSend = queue.get(0);
							queue.remove(0);
						}
					}

					try {

						if (dataToSend != null && dataToSend.length > 0) {
							GnssModuleHelper.getInstance().writeSerial(dataToSend, dataToSend.length);
						}

					} catch (Exception e) {

					}
				} else {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
