package com.melvilor.base;

import java.util.zip.CRC32;

/**
 * Check values of the device frames and files, each over length bytes of data from offset.
 * <ul>
 * <li>calculate / checksum / compute: the 16-bit CRC of the A5 A4 camera and laser frames (stored
 * little-endian in bytes 2-3, over bytes 8 to the end): polynomial 0x1021, start value 0x1D0F, as
 * the other camera frames of the program (A5 5A 3C C3) check theirs.</li>
 * <li>computeChecksum: the CRC-32 of the CC 33 DD 44 camera frames and of the checked text lines.</li>
 * <li>sum: the plain sum of the unsigned bytes (the CC 33 command frames write its low 32 bits, the
 * Sokkia text frames its low byte).</li>
 * </ul>
 */
public class Checksum
{
	public static int calculate(byte[] data, int offset, int length)
	{
		int crc = 0x1D0F;
		for (int i = offset; i < offset + length; i++)
		{
			crc ^= (data[i] & 0xff) << 8;
			for (int bit = 0; bit < 8; bit++)
			{
				if ((crc & 0x8000) != 0)
				{
					crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
				}
				else
				{
					crc = (crc << 1) & 0xFFFF;
				}
			}
		}
		return crc;
	}

	public static int checksum(byte[] data, int offset, int length)
	{
		return calculate(data, offset, length);
	}

	public static int compute(byte[] data, int offset, int length)
	{
		return calculate(data, offset, length);
	}

	public static long computeChecksum(byte[] data, int offset, int length)
	{
		CRC32 crc = new CRC32();
		crc.update(data, offset, length);
		return crc.getValue();
	}

	public static long sum(byte[] data, int offset, int length)
	{
		long total = 0;
		for (int i = offset; i < offset + length; i++)
		{
			total += data[i] & 0xff;
		}
		return total;
	}
}
