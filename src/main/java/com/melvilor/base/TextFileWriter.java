package com.melvilor.base;

/**
 * A text file written safely (to a temporary file, moved into place on close): SafeFileWriter
 * under the name and method names part of the code uses.
 */
public class TextFileWriter extends SafeFileWriter
{
	public TextFileWriter(String fileName)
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

	public boolean exists()
	{
		return exists2();
	}

	public boolean delete()
	{
		return deleteFile();
	}
}
