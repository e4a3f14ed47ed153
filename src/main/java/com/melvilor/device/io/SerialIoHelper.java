/*
 * Serial link fixed to /dev/ttyS0 at 115200 baud, whose device is powered through a GPIO control
 * file by shell commands. open switches power on, waits 500 ms, then opens the port. close closes
 * the port first and then switches power off. Writes are spaced 500 ms apart and idle reads poll
 * every 300 ms.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

public class SerialIoHelper extends ComChannel
{
	public SerialIoHelper()
	{
		devicePath = "/dev/ttyS0";
		baudRate = 115200;
	}

	/**
	 * Starts "sh", writes the command and "exit" to its stdin and waits, returning true only for
	 * exit status 0. An exception returns false, and the process is destroyed in every case.
	 */
	private static boolean runShellCommand(String command) {
		Process process = null;
		java.io.DataOutputStream os = null;
		try {
            // 启动 shell
			process = Runtime.getRuntime().exec("sh");
			os = new java.io.DataOutputStream(process.getOutputStream());

            // 执行命令
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();

			// 等待命令执行完成
			process.waitFor();

			// 检查命令是否执行成功
			int exitValue = process.exitValue();
			return exitValue == 0;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets mode 777 on the GPIO control file that powerOn and powerOff write to; the results are
	 * ignored.
	 */
	public static void chmodGpio()
	{
		try
		{
			runShellCommand("chmod 777 /sys/devices/platform/pinctrl/mt_gpio");
			runShellCommand("chmod 777 /sys/devices/platform/pinctrl/mt_gpio");
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	private static boolean powerOn() {
        return runShellCommand("echo out 15 1 > /sys/devices/platform/pinctrl/mt_gpio");
	}

	public static boolean powerOff()
	{
		return runShellCommand("echo out 15 0 > /sys/devices/platform/pinctrl/mt_gpio");
	}

	@Override
	public void open()
	{
		powerOn();

		try
		{
			Thread.sleep(500);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		super.open();
	}

	@Override
	public void close()
	{
		super.close();
		powerOff();
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.COM_ALPHA_TSPAD;
	}

	@Override
	protected int getWriteDelay()
	{
		return 500;
	}

	@Override
	public boolean parseAddress(String deviceInfo)
	{
		return true;
	}

	@Override
	protected int getReadPollDelay()
	{
		return 300;
	}
}
