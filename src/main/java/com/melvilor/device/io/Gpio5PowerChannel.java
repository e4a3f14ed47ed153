/*
 * A serial channel on /dev/ttyS0 at 115200 baud whose device is powered by writing "1" or "0" to a
 * GPIO control file. open() powers the device, waits one second and opens the port on a background
 * thread. close() closes the port and then removes power.
 */
package com.melvilor.device.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.melvilor.device.command.DeviceType;

public class Gpio5PowerChannel extends SerialChannel
{

	/**
	 * Per-instance lock, so only open() calls on this object are serialized.
	 */
	private Object					lock		= new Object();

	public Gpio5PowerChannel()
	{
		devicePath = "/dev/ttyS0";
		baudRate = 115200;
	}

	@Override
	public void open()
	{
		if (devicePath.isEmpty())
		{
			return;
		}
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (lock)
				{
					try
					{
						initReceiver();
					}
					catch (Exception e)
					{
						if (null != listener)
						{
							listener.onStateChanged(false);
						}
					}
				}
			}
		});

		thread.start();

	}

	@Override
	public void close()
	{
		super.close();

		// Power is cut only after the base class has closed the port.
		setGpio5Power(false);
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.COM_T1;
	}

	@Override
	public boolean setConfig(String strConfig)
	{
		return true;
	}

	@Override
	protected void initReceiver()
	{
		setGpio5Power(true);

		try
		{
			// Gives the powered device one second before the base class opens the port; an
			// interrupt is printed and the port is opened anyway.
			Thread.sleep(1000);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}

		super.initReceiver();
	}

	private static void setGpio5Power(boolean bPower)
	{
		File file = new File("/sys/bus/platform/devices/aeon_gpio/gpio5_ctr");
		// There is no existence check, so a missing file raises FileNotFoundException, which is
		// printed and ignored, and the open continues.
		try (OutputStream outputStream = new FileOutputStream(file))
		{
			outputStream.write((bPower ? "1" : "0").getBytes());
			outputStream.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
