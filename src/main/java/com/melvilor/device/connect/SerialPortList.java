package com.melvilor.device.connect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The handheld's serial ports: every device node under the roots of the serial tty drivers the
 * kernel lists in /proc/tty/drivers (for example /dev/ttyMT1 for the "/dev/ttyMT" root).
 */
public class SerialPortList
{
	public String[] getPortNames()
	{
		ArrayList<String> paths = new ArrayList<String>();

		try
		{
			BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					// name, device root, major, minor range, type
					String[] fields = line.trim().split(" +");
					if (fields.length < 5 || !fields[fields.length - 1].equals("serial"))
						continue;

					File[] nodes = new File("/dev").listFiles();
					if (nodes == null)
						continue;

					for (File node : nodes)
					{
						if (node.getAbsolutePath().startsWith(fields[1]) && !paths.contains(node.getAbsolutePath()))
							paths.add(node.getAbsolutePath());
					}
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}

		return paths.toArray(new String[paths.size()]);
	}
}
