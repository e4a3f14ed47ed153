package com.melvilor.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a text file line by line in the encoding its byte-order mark names (BomDetectingReader),
 * and tells that encoding.
 */
public class TextFileReader
{
	private String filePath = null;
	private BomDetectingReader reader = null;

	public boolean open(String fileName)
	{
		close();
		InputStreamReader input = BomDetectingReader.openWithBomDetection(fileName);
		if (input == null)
			return false;
		filePath = fileName;
		reader = new BomDetectingReader(input);
		return true;
	}

	/** The next line, or null at the end or when no file is open. */
	public String readLine()
	{
		if (reader == null)
			return null;
		// BomDetectingReader answers null on a read error, as at the end.
		return reader.readLine();
	}

	/**
	 * The next line as bytes in the file's encoding (see detectCharset), copied into buffer (cut at
	 * its length); answers the byte count, or -1 at the end.
	 */
	public int readLine(byte[] buffer)
	{
		String line = readLine();
		if (line == null)
			return -1;
		byte[] bytes;
		try
		{
			bytes = line.getBytes(detectCharset("UTF-8"));
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			bytes = line.getBytes();
		}
		int length = Math.min(bytes.length, buffer.length);
		System.arraycopy(bytes, 0, buffer, 0, length);
		return length;
	}

	public void close()
	{
		if (reader != null)
		{
			reader.close();
			reader = null;
		}
	}

	/** The encoding the open file's byte-order mark names, else defaultCharset. */
	public String detectCharset(String defaultCharset)
	{
		if (filePath == null)
			return defaultCharset;
		byte[] bom = new byte[3];
		int count;
		InputStream in = null;
		try
		{
			in = new FileInputStream(filePath);
			count = in.read(bom);
		}
		catch (IOException e)
		{
			return defaultCharset;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
				// nothing to do
			}
		}
		if (count >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF)
			return "UTF-8";
		if (count >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF)
			return "UTF-16BE";
		if (count >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE)
			return "UTF-16LE";
		return defaultCharset;
	}

	public String detectEncoding(String defaultCharset)
	{
		return detectCharset(defaultCharset);
	}
}
