/*
 * Uses the phone's own GPS as a data source. open subscribes to GPS location updates and, from
 * Android 7.0, to NMEA sentences, passing each sentence's bytes to the receiver. Once NMEA
 * listening starts, running is set and a thread sends bytes given to writeBytes as UDP datagrams
 * to port 46435 on localhost. close removes both listeners, clears running, stops the thread and
 * tells the listener about the disconnect.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;

import com.melvilor.device.command.DeviceLinkType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class LocationNmeaDevice extends ContextIoBase {
	private NmeaUdpForwardThread udpThread = null;

	public LocationNmeaDevice(Context vContext) {
		super(vContext);
	}

	/**
	 * Connection state is only the running flag, which open sets once NMEA listening has started
	 * and close clears.
	 */
	@Override
	public boolean isConnected() {
		return running;
	}

	@Override
	public void open() {
		boolean nStarted = false;
		if (null == this.locationManager) {
			this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			if (null == this.locationManager) {
				if (null != listener) {
					// 发送联接结果广播
					this.listener.onConnectResult(false);
				}
				return;
			}
		}

		// With GPS disabled, below Android 7.0, or after a SecurityException, nStarted stays
		// false. Failure is then reported, even though location updates may already have been
		// requested.
		if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			try {
				// Zero minimum time and zero distance ask for every update the provider produces.
				this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this.locationListener);

				// 在 Android 7.0 及以上版本使用 OnNmeaMessageListener
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					this.nmeaListener = new OnNmeaMessageListener() {
						@Override
						public void onNmeaMessage(String message, long timestamp) {
							if (null != receiver) {
								byte[] bytes = message.getBytes();
								receiver.onReceiverCallBack(bytes.length, bytes);
							}
						}
					};

					this.locationManager.addNmeaListener((OnNmeaMessageListener) this.nmeaListener);

					nStarted = true;
				}
			} catch (SecurityException e) {
			}
		}

		if (nStarted) {

			this.running = true;

			this.udpThread = new NmeaUdpForwardThread();
			this.udpThread.start();
		}

		if (null != listener) {
			// 发送联接结果广播
			this.listener.onConnectResult(nStarted);
		}
	}

	@Override
	public void close() {
		// If the location service was never obtained, only the flag, thread and listener steps
		// below run.
		if (null != this.locationManager) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				this.locationManager.removeNmeaListener((OnNmeaMessageListener) this.nmeaListener);
			}

			this.locationManager.removeUpdates(this.locationListener);
		}

		this.running = false;

		if (null != this.udpThread) {
			this.udpThread.interrupt();
			this.udpThread = null;
		}

		if (null != listener) {
			listener.onDisconnected();
		}
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.LOCAL_T8PRO;
	}

	/**
	 * The copy happens before the thread check, so a dataLength beyond data.length throws even
	 * when nothing could be sent.
	 */
	@Override
	public boolean writeBytes(int dataLength, byte[] data) {
		byte[] bytes = new byte[dataLength];
		System.arraycopy(data, 0, bytes, 0, dataLength);

		if (null == udpThread || true == udpThread.isInterrupted()) {
			return false;
		}

		return this.udpThread.enqueue(bytes);
	}

	/**
	 * The queue is guarded by queueLock. enqueue refuses null or empty buffers and refuses new
	 * ones once more than 600 are waiting, so at most 601 are held.
	 */
	private class NmeaUdpForwardThread extends Thread {
		List<byte[]> queue = new ArrayList<byte[]>();
		private Object queueLock = new Object();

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
		 * If creating the socket or looking up the address fails, the thread ends at once and
		 * queued data is never sent. Otherwise it loops while running is true and closes the
		 * socket when the loop ends.
		 */
		public void run() {
			int nPort = 46435;

			DatagramSocket datagramSock;
			InetAddress servAddr;
			try {
				datagramSock = new DatagramSocket();
				servAddr = InetAddress.getByName("localhost");
			} catch (Exception e) {
				return;
			}

			while (isConnected() && !isInterrupted()) {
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
							DatagramPacket pack = new DatagramPacket(dataToSend, dataToSend.length, servAddr, nPort);
							pack.setData(dataToSend, 0, dataToSend.length);
							datagramSock.send(pack);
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

			datagramSock.close();
		}
	}
}
