/*
 * Keeps bytes in a fixed-size array and reads them through the window [position, limit), fed
 * either by append or, after open, by chunks pulled from a SafeFileWriter source. fill tops the
 * window up from the source whenever fewer than 4096 unread bytes remain, and it closes the source
 * after a short read. The line readers call fill first, search the unread bytes for a terminator,
 * copy the line out and advance position. compact runs before every append, so appended data
 * always lands after the unread bytes.
 */
package com.melvilor.base;

public class ByteBufferReader
{
	private SafeFileWriter source = null;
	private byte[]         chunk = null;
	private byte[]         buffer = null;
	private int            limit = 0;
	private int            position = 0;

	public ByteBufferReader()
	{
		// Default capacity is 40960 bytes; append rejects any block that would not fit after
		// compaction.
		buffer = new byte[40960];
	}

	public ByteBufferReader(int size)
	{
		buffer = new byte[size];
	}

	/**
	 * Slides the unread bytes to the array start; for example position 100 and limit 150 copy 50
	 * bytes to 0..49 and set limit to 50.
	 */
	private int compact()
	{
		if ((0 == position) || (null == buffer))
			return 0;

		int lenRest = limit - position;
		System.arraycopy(buffer, position, buffer, 0, lenRest);

		position = 0;
		limit = lenRest;

		return lenRest;
	}

	/**
	 * Returns false when there is no source, or when 4096 or more bytes are unread and bForce is
	 * not set; otherwise it reads one 8192-byte chunk and returns true.
	 */
	private boolean fill( boolean bForce )
	{
		if (null == source || available() >= 4096 && !bForce)
			return false;

		if (null == chunk)
			chunk = new byte[8192];

		int nReadLen = source.read(chunk);
		if (nReadLen > 0)
		{
			append(chunk, nReadLen);
		}

		// A read shorter than the chunk is taken as end of data, and after close every later fill
		// returns false.
		if (nReadLen < chunk.length)
		{
			close();
		}

		return true;
	}

	public Boolean append( byte[] abyData, int nSize )
	{
		compact();

		// Data is appended whole or not at all; a zero or negative size is refused.
		if (limit + nSize > buffer.length || nSize <= 0)
			return false;

		System.arraycopy(abyData, 0, buffer, limit, nSize);

		limit += nSize;

		return true;
	}

	public void reset()
	{
		position = 0;
		limit = 0;
	}

	/**
	 * Asking for more than is unread discards everything and returns 0, not a partial count.
	 */
	public int skip( int nCount )
	{
		if (nCount > available())
		{
			reset();
			return 0;
		}
		else
		{
			position += nCount;
		}

		return nCount;
	}

	public int indexOf( byte byValue )
	{
		return indexOfFrom(byValue, 0);
	}

	/**
	 * Offsets are relative to position, not to the array start, and -1 means not found.
	 */
	public int indexOfFrom( byte byValue, int nPos )
	{
		int i = nPos;
		for (; i < available(); ++i)
		{
			if (buffer[position + i] == byValue)
				return i;
		}

		return -1;
	}

	public int indexOfBytes( int nPos, byte[] byValue )
	{
		int i = nPos;
		// The inclusive bound also tests the last possible start, so a match may end exactly at
		// the final unread byte.
		for (; i <= available() - byValue.length; ++i)
		{
			boolean bEqual = true;
			for (int k = 0; k < byValue.length; ++k)
			{
				if (buffer[position + i + k] != byValue[k])
				{
					bEqual = false;
					break;
				}
			}

			if (bEqual)
				return i;
		}

		return -1;
	}

	/**
	 * Out-of-range offsets give 0, which cannot be told apart from a stored zero byte.
	 */
	public byte byteAt( int nPos )
	{
		if (nPos < 0 || nPos >= available())
			return 0;

		return buffer[position + nPos];
	}

	public int available()
	{
		return limit - position;
	}

	public int readBytes( byte[] data, int length )
	{
		return readBytesAt(data, 0, length);
	}

	/**
	 * length is clamped to the unread count and to data.length; position advances by the returned
	 * count.
	 */
	public int readBytesAt( byte[] data,  int nStart, int length )
	{
		if (length >= available())
		{
			length = available();
		}

		if (data.length < length)
		{
			length = data.length;
		}

		System.arraycopy(buffer, position, data, nStart, length);

		position += length;

		return length;
	}

	public int readLine( byte[] line )
	{
		return readLineInto(line, true);
	}

	/**
	 * A '\n' is searched first and '\r' only if no '\n' is unread; the line must leave two spare
	 * bytes in line. For "ab\r\n", index 3 reads 4 bytes, line[2] is '\r', so index drops to 2,
	 * line[2] becomes 0 and 2 is returned.
	 */
	public int readLineInto( byte[] line, boolean bWithRest )
	{
		fill(false);

		if (available() <= 0)
			return -1;

		int index = indexOf((byte) '\n');
		if (index == -1)
		{
			index = indexOf((byte) '\r');
		}

		// A terminated line too long for the array is not consumed; the rest branch also fails
		// then, because available() exceeds index, so -1 returns and the bytes stay.
		if ((index == -1) || index >= line.length - 2)
		{
			if (bWithRest)
			{
				index = available();
				if (index > 0 && index < line.length - 2)
				{
					readBytes(line, index);
					line[index] = 0;
					return index;
				}
			}

			return -1;
		}

		readBytes(line, (index + 1));

		if ((index > 0) && (line[index - 1] == '\r'))
		{
			line[index] = 0;
			--index;
		}
		line[index] = 0;
		return index;
	}

	public String readLine()
	{
		return readLine(4096);
	}

	public String readLine( int nMaxLength )
	{
		byte[] line = new byte[nMaxLength];

		int nLength = readLineInto(line, true);
		if (nLength < 0)
			return null;

		if (nLength == 0)
			return "";

		return new String(line, 0, nLength);
	}

	public String readLine( boolean bWithRest )
	{
		int nMaxLength = 4096;
		byte[] line = new byte[nMaxLength];

		int nLength = readLineInto(line, bWithRest);
		if (nLength < 0)
			return null;

		if (nLength == 0)
			return "";

		return new String(line, 0, nLength);
	}

	/**
	 * '\r' ends the line, and a '\n' right after it is consumed too. For "ab\r\n", index 2 becomes
	 * 3, 4 bytes are read, the '\r' check brings index back to 2 and 2 is returned.
	 */
	public int readCrLfLine( byte[] line )
	{
		fill(false);

		if (available() <= 0)
			return -1;

		int index = indexOf((byte) '\r');

		if ((index == -1) || index >= line.length - 2)
		{
			index = available();
			if (index > 0 && index < line.length - 2)
			{
				readBytes(line, index);
				line[index] = 0;
				return index;
			}

			return -1;
		}

		if (byteAt(index + 1) == '\n')
		{
			++index;
		}

		readBytes(line, (index + 1));

		if ((index > 0) && (line[index - 1] == '\r'))
		{
			line[index] = 0;
			--index;
		}
		line[index] = 0;
		return index;
	}

	public String readCrLfLine()
	{
		int nMaxLength = 4096;
		byte[] line = new byte[nMaxLength];

		int nLength = readCrLfLine(line);
		if (nLength < 0)
			return null;

		if (nLength == 0)
			return "";

		return new String(line, 0, nLength);
	}

	/**
	 * Dropping source and chunk makes later fill calls return false.
	 */
	public void close()
	{
		if (null != source)
		{
			source.commit();
			source = null;
			chunk = null;
		}
	}

	public boolean open( String strFileName)
	{
		return open(strFileName, false);
	}

	public String toString()
	{
		return new String(buffer, position, available());
	}

	/**
	 * Fails if the file is missing, cannot be opened for reading or yields no first fill; with
	 * bWithData it forces fills until a short read closes the source.
	 */
	public boolean open( String strFileName, boolean bWithData)
	{
		source = new SafeFileWriter(strFileName);

		if (!source.exists() || !source.openForRead())
		{
			source = null;
			return false;
		}

		if (!fill(false))
		{
			source = null;
			return false;
		}

		while (bWithData)
		{
			if (!fill(true))
				break;
		}

		return true;
	}

	/**
	 * Needs more than 2 unread bytes; either UTF-16 byte order mark gives "UNICODE" and stays in
	 * the buffer, while the UTF-8 mark gives "UTF-8" and its 3 bytes are skipped.
	 */
	public String detectCharset( String strDefaultCode)
	{
		String charset = strDefaultCode;

		if (available() > 2)
		{
			if ((buffer[position] & 0xff) == 0xff
			        && (buffer[position + 1] & 0xff) == 0xfe)
			{
				charset = "UNICODE";
			}
			else if ((buffer[position] & 0xff) == 0xfe
			        && (buffer[position + 1] & 0xff) == 0xff)
			{
				charset = "UNICODE";
			}
			else if ((buffer[position] & 0xff) == 0xef
			        && (buffer[position + 1] & 0xff) == 0xbb
			        && (buffer[position + 2] & 0xff) == 0xbf)
			{
				charset = "UTF-8";

				skip(3);
			}
		}

		return charset;
	}

}
