package com.melvilor.base;

/**
 * A text file written safely (to a temporary file, moved into place on close): SafeFileWriter
 * under the name part of the code uses.
 */
public class TextFileWriter extends SafeFileWriter
{
	public TextFileWriter(String fileName)
	{
		super(fileName);
	}

	public boolean delete()
	{
		return deleteFile();
	}
}
