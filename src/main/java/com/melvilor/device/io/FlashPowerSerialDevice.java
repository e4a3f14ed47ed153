/*
 * Opens a fixed serial port at 115200 baud only after switching a supply line on through a shell
 * command, and switches it off again once the port is closed. Each sysfs write runs through
 * execShell, which starts a fresh sh process per command. The static USB switch uses the same
 * route and needs no instance.
 */
package com.melvilor.device.io;

import java.io.DataOutputStream;

import com.melvilor.device.command.DeviceLinkType;

public class FlashPowerSerialDevice extends ComChannel {
	private static final String POWER_ON_COMMAND = "echo 1 > /sys/class/flashs/batt_vbat_en";
	private static final String POWER_OFF_COMMAND = "echo 0 > /sys/class/flashs/batt_vbat_en";
	private static final String USB_ON_COMMAND = "echo 1 > /sys/class/flashs/usb_sw";
	private static final String USB_OFF_COMMAND = "echo 0 > /sys/class/flashs/usb_sw";

	public FlashPowerSerialDevice() {
		this.devicePath = "/dev/ttyS1";
		this.baudRate = 115200;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.COM_TX_TSPAD;
	}

	protected int getPowerOnDelay() {
		return 500;
	}

	/**
	 * The fixed 500 ms pause separates power-on from the base class opening the port.
	 */
	@Override
	public void open() {
		setBatteryVbat(true);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.open();
	}

	/**
	 * Power is cut only after the base close, so the port is closed while the device is still
	 * powered.
	 */
	@Override
	public void close() {
		super.close();
		setBatteryVbat(false);
	}

	protected int getReadyDelay() {
		return 300;
	}

	/**
	 * Feeds the command and then exit to sh's standard input and waits for the shell to end. It
	 * answers true only for exit status 0, and any exception gives false. The finally block closes
	 * the stream and destroys the process whether or not the command worked.
	 */
	private static boolean execShell(String cmd) {
		boolean result = false;
		DataOutputStream dos = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("sh");
			dos = new DataOutputStream(process.getOutputStream());

			dos.writeBytes(cmd + "\n");
			dos.writeBytes("exit\n");
			dos.flush();

			process.waitFor();

			// 执行过程中的异常判断
			if (process.exitValue() == 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static void setBatteryVbat(boolean bOpen) {
		if (bOpen) {
			execShell(POWER_ON_COMMAND);
		} else {
			execShell(POWER_OFF_COMMAND);
		}
	}

	public static void setUsbSwitch(boolean bOpen) {
		if (bOpen) {
			execShell(USB_ON_COMMAND);
		} else {
			execShell(USB_OFF_COMMAND);
		}
	}
}
