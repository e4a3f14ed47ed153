package com.melvilor.base;

/**
 * A text file written safely (to a temporary file, moved into place on close): SafeFileWriter
 * under the name and method names part of the code uses.
 */
public class DxfWriter extends SafeFileWriter
{
	public DxfWriter(String fileName)
	{
		super(fileName);
	}

	public boolean open()
	{
		return openForWrite();
	}

	public boolean write(String text)
	{
		return writeString(text);
	}

	public void close()
	{
		commit();
	}

	public boolean delete()
	{
		return deleteFile();
	}
}
