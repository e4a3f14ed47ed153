/*
 * Brings up a GNSS receiver on a fixed serial port. A system broadcast and SerialPort.powerh8(1)
 * come first, and the port is then opened after a 3 s wait. Once connected, a fixed list of
 * configuration lines is written. open does this work on a new thread under a per-instance lock
 * and reports success immediately if the port is already connected. close runs the base close and
 * then broadcasts the intent with active set to false.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.content.Intent;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.serialportlib.SerialPort;

public class SinoGnssSerialDevice extends ComChannel {
	private Context context = null;

	public SinoGnssSerialDevice(Context vContext) {
		this.context = vContext;
		this.devicePath = "/dev/ttyHSL3";
		this.baudRate = 115200;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.COM_T8PRO;
	}

	@Override
	public boolean parseAddress(String parameter) {
		return true;
	}

	@Override
	public void open() {
		if (this.devicePath.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取锁资源
				synchronized (SinoGnssSerialDevice.this.lock) {
					if (SinoGnssSerialDevice.this.isConnected()) {
						if (null != listener) {
							listener.onConnectResult(true);
						}
						return;
					}
					try {
						openPort();
					} catch (Exception e) {
						if (null != listener) {
							listener.onConnectResult(false);
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void openPort() {
		try {
			Intent intent = new Intent("android.intent.action.SINO_GNSS_CONTROL");
			intent.putExtra("active", true);
			this.context.sendBroadcast(intent);
			// If the broadcast throws, the error is printed and the 250 ms pause is skipped, but
			// opening continues.
			Thread.sleep(250);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SerialPort.powerh8(1);
		this.serialPort = new SerialPort(this.devicePath, this.baudRate, 0);
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// On success, the streams and a reader thread are set up before the listener hears true.
		// On failure, serialPort is cleared before false is reported.
		if (this.serialPort.connect()) {
			this.inputStream = this.serialPort.getInputStream();
			this.outputStream = this.serialPort.getOutputStream();
			this.readThread = new SerialReaderThread();
			this.readThread.start();
			if (null != this.listener) {
				// 发送联接结果广播
				this.listener.onConnectResult(true);
			}

		} else {
			// 清空串口对象
			this.serialPort = null;
			if (null != this.listener) {
				// 发送联接结果广播
				this.listener.onConnectResult(false);
			}
		}

		// 发送联机指令
		if (this.isConnected()) {
			// When connected, after a 200 ms pause, the lines below are written in this fixed
			// order, each ending in CRLF, with no wait between them.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendText("interfacemode compass compass on\r\n");

			// 关闭log,保存log
			sendText("unlogall\r\n");
			sendText("log bestposa ontime 1\r\n");
			sendText("log gpgsv ontime 5\r\n");
			sendText("log gpgsa ontime 1\r\n");
			sendText("saveconfig\r\n");

			sendText("interfacemode auto auto on\r\n");
		}
	}

	/**
	 * The port is closed before the broadcast with active set to false is sent. A failed broadcast
	 * is printed and ignored.
	 */
	@Override
	public void close() {
		super.close();
		try {
			Intent intent = new Intent("android.intent.action.SINO_GNSS_CONTROL");
			intent.putExtra("active", false);
			this.context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 用于串口访问的同步锁
	private Object lock = new Object();
}
