/*
 * Opens a fixed serial port at 115200 baud after powering a GNSS module by writing "1" to a device
 * node, and writes "0" after the port closes. open returns at once and performs power-up and the
 * base port opening on a new thread. That thread holds a per-instance lock, so overlapping opens
 * run one after another.
 */
package com.melvilor.device.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.melvilor.device.command.DeviceLinkType;

public class GnssModuleSerialDevice extends ComChannel {
	/**
	 * Any IOException, including a missing node, is printed and ignored, so the port is still
	 * opened without confirmed power.
	 */
	private static void writeGnssPower(boolean bOpen) {
		File file = new File("/dev/gnss_module");
		try (OutputStream out = new FileOutputStream(file)) {
			String str = "";
			if (bOpen) {
				str = "1";
			} else {
				str = "0";
			}
			out.write(str.getBytes());
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public GnssModuleSerialDevice() {
		this.devicePath = "/dev/ttyS1";
		this.baudRate = 115200;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.COM_TF6762;
	}

	/**
	 * Any parameter is accepted and ignored; the port path is fixed by the constructor.
	 */
	@Override
	public boolean parseAddress(String parameter) {
		return true;
	}

	// 打开串口
	@Override
	public void open() {
		// 若串口不存在直接返回
		if (this.devicePath.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取锁资源
				synchronized (GnssModuleSerialDevice.this.lock) {
					try {
						openPort();
					} catch (Exception e) {
						// Only an exception from openPort reports failure from here.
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

		// The module gets a one-second pause after power-on before the base port opening starts.
		GnssModuleSerialDevice.writeGnssPower(true);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.openPort();
	}

	@Override
	public void close() {
		super.close();

		GnssModuleSerialDevice.writeGnssPower(false);
	}

	// 用于串口访问的同步锁
	private Object lock = new Object();

}
