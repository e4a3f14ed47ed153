package com.melvilor.device.ota;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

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

	/**
	 * An Intel HEX image as the bytes it places, from its lowest address on (gaps filled with 0xFF,
	 * as erased flash reads); the buffer's capacity is the image length.
	 */
	public static ByteBuffer loadHex(File file) throws IOException
	{
		ArrayList<long[]> records = new ArrayList<long[]>();
		ArrayList<byte[]> payloads = new ArrayList<byte[]>();
		readHexRecords(file, records, payloads);
		long start = lowestAddress(records, file);
		long end = start;
		for (int i = 0; i < records.size(); i++)
		{
			end = Math.max(end, records.get(i)[0] + payloads.get(i).length);
		}
		byte[] data = new byte[(int) (end - start)];
		java.util.Arrays.fill(data, (byte) 0xFF);
		for (int i = 0; i < records.size(); i++)
		{
			byte[] payload = payloads.get(i);
			System.arraycopy(payload, 0, data, (int) (records.get(i)[0] - start), payload.length);
		}
		return ByteBuffer.wrap(data);
	}

	/**
	 * The address the image starts at (where erasing begins): the lowest address an Intel HEX
	 * file places data at. A file without address records (a plain binary) has none.
	 */
	public static int readEraseStart(File file) throws IOException
	{
		ArrayList<long[]> records = new ArrayList<long[]>();
		ArrayList<byte[]> payloads = new ArrayList<byte[]>();
		readHexRecords(file, records, payloads);
		return (int) lowestAddress(records, file);
	}

	private static long lowestAddress(ArrayList<long[]> records, File file) throws IOException
	{
		if (records.isEmpty())
			throw new IOException("No data records in " + file.getName());
		long start = Long.MAX_VALUE;
		for (long[] record : records)
		{
			start = Math.min(start, record[0]);
		}
		return start;
	}

	/** Data records (type 00) with their absolute addresses (extended address types 02 and 04). */
	private static void readHexRecords(File file, ArrayList<long[]> records, ArrayList<byte[]> payloads) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			long base = 0;
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.isEmpty())
					continue;
				if (line.charAt(0) != ':' || line.length() < 11)
					throw new IOException("Not an Intel HEX line: " + line);
				byte[] bytes = new byte[(line.length() - 1) / 2];
				int sum = 0;
				for (int i = 0; i < bytes.length; i++)
				{
					bytes[i] = (byte) Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
					sum += bytes[i] & 0xFF;
				}
				int count = bytes[0] & 0xFF;
				if (bytes.length != count + 5 || (sum & 0xFF) != 0)
					throw new IOException("Bad Intel HEX record: " + line);
				int offset = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
				int type = bytes[3] & 0xFF;
				if (type == 0x00)
				{
					ByteArrayOutputStream payload = new ByteArrayOutputStream();
					payload.write(bytes, 4, count);
					records.add(new long[] { base + offset });
					payloads.add(payload.toByteArray());
				}
				else if (type == 0x01)
				{
					break;
				}
				else if (type == 0x02)
				{
					base = (((bytes[4] & 0xFF) << 8) | (bytes[5] & 0xFF)) * 16L;
				}
				else if (type == 0x04)
				{
					base = ((long) (((bytes[4] & 0xFF) << 8) | (bytes[5] & 0xFF))) << 16;
				}
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Bad Intel HEX digits in " + file.getName());
		}
		finally
		{
			reader.close();
		}
	}
}
