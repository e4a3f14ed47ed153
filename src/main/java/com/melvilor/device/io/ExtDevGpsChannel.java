package com.melvilor.device.io;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.melvilor.device.command.DeviceType;

public class ExtDevGpsChannel extends SerialChannel
{
	/**
	 * Static, so it is shared by all instances; it only records the last value passed to
	 * setVbatPower.
	 */
	public static boolean vbatEnabled = false;
	final private static String[] gpioPaths = { 
			"/sys/class/ext_dev/function/beijia_en",
			"sys/class/ext_dev/function/peijian_gpio_0",
			"sys/class/ext_dev/function/peijian_gpio_1" };

	private Object							lock				= new Object();

	public ExtDevGpsChannel()
	{
		devicePath = "/dev/ttyHS2";
		baudRate = 115200;
	}
	
	public static void setVbatPower(boolean bPower)
	{
		vbatEnabled = bPower;
		writeSysFile("/sys/class/ext_dev/function/en_gpio_vbat", bPower ? "1" : "0");
	}

	private static void writeSysFile(String path, String value)
	{
		File f = new File(path);
		try
		{
			// A missing file is skipped without error, and a failed write is swallowed, so power
			// changes are attempted but never reported.
			if (!f.exists())
			{
				return;
			}

			try (FileOutputStream FOut = new FileOutputStream(f))
			{
				FOut.write(value.getBytes());
			}
		}
		catch (Exception e)
		{
		}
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
				// Serializes overlapping open() calls so that two threads cannot power up and open
				// the port at the same time.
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
							// Only an exception that escapes initReceiver is reported; a port that
							// simply fails to connect is not reported here.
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

		for (String path : gpioPaths)
		{
			writeSysFile(path, "0");
		}

	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.COM_LOVD;
	}

	@Override
	public boolean setConfig(String strConfig)
	{
		// Accepts any string and changes nothing.
		return true;
	}

	@Override
	protected void initReceiver()
	{
		for (String path : gpioPaths)
		{
			writeSysFile(path, "1");
		}

		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}

		super.initReceiver();

		if (isConnected())
		{
			List<String> commands = new ArrayList<String>();

			commands.add("GPGGA 1\r\n");
			commands.add("GPGSV 5\r\n");
			commands.add("GPGSA 1\r\n");
			commands.add("GPGST 1\r\n");
			commands.add("GPZDA 1\r\n");
			commands.add("CONFIG SIGNALGROUP 2\r\n");

			// Six commands 500 ms apart add 3000 ms after the 1000 ms power-up wait, so the last
			// line goes out about 4 s after open().
			for (int i = 0; i < commands.size(); ++i)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				sendCommand(commands.get(i));
			}
		}
	}
}
