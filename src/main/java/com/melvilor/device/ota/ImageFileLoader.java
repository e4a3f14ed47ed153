package com.melvilor.device.ota;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads a firmware image file for the updaters.
 */
public class ImageFileLoader
{
	/**
	 * The whole file as it is (a .BIN / .HSF image), in a buffer whose capacity is the file length.
	 */
	public static ByteBuffer loadBin(File file) throws IOException
	{
		byte[] data = new byte[(int) file.length()];
		FileInputStream inputStream = new FileInputStream(file);
		try
		{
			int offset = 0;
			while (offset < data.length)
			{
				int count = inputStream.read(data, offset, data.length - offset);
				if (count < 0)
					break;
				offset += count;
			}
			if (offset < data.length)
				throw new IOException("Unexpected end of " + file.getName());
		}
		finally
		{
			inputStream.close();
		}
		return ByteBuffer.wrap(data);
	}
}
