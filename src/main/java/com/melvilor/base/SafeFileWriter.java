/*
 * Wraps one file stream for reading, writing or appending. Writes go to a working path that commit
 * settles into place. When FileStorageUtils reports that the target lies outside external storage,
 * the bytes go to a file of the same name in the project cache directory. commit flushes, syncs
 * and closes the stream, then moves that file to the target or, for a write made in place, reports
 * the change through AppUtils. discard closes and deletes the working file instead, and saveAs
 * commits and then renames the file to another name.
 */
package com.melvilor.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.melvilor.project.ProjectManager;

public class SafeFileWriter
{
	public static final int STATE_INVALID	= -2;
	public static final int STATE_UNSET		= -1;
	public static final int STATE_IDLE		= 0;
	public static final int STATE_OPEN_READ	= 1;
	public static final int STATE_OPEN_WRITE= 2;
	public static final int STATE_OPEN_APPEND= 3;
	public static final int FLAG_WRITE_BOM	= 4;

	private FileInputStream	inputStream		= null;
	private FileOutputStream outputStream	= null;
	
	private String	filePath				= "";
	/**
	 * This is where the output stream actually writes. It equals filePath unless opening for write
	 * sent it to the cache directory.
	 */
	private String	workingPath				= "";

	public SafeFileWriter(String fileName)
	{
		filePath		= fileName;
	}
	
	public void discard()
	{
		if (outputStream != null)
		{
			try
			{
				outputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			outputStream = null;
			
			// For a write made in place, workingPath equals filePath, so this deletes the target
			// file itself.
			File file = new File(workingPath);
			if (file.exists())
			{
				file.delete();
			}
		}

		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			inputStream = null;
		}
	}

	public void commit()
	{
		if (outputStream != null)
		{
			try
			{
				outputStream.flush();

				try
				{
					// A failed sync is ignored, so the close and the move still run.
					outputStream.getFD().sync();
				}
				catch (Exception e)
				{
				}

				outputStream.close();
				if (!workingPath.equals(filePath))
				{
					FileStorageUtils.moveFile(workingPath, filePath);
				}
				else
				{
					AppUtils.notifyFileChanged(filePath);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			outputStream = null;
		}

		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			inputStream = null;
		}
	}

	public boolean deleteFile()
	{
		File file = new File(filePath);
		return file.delete();
	}
	
	public boolean exists()
	{
		File file = new File(filePath);
		if (!file.exists())
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public boolean openFile(String fileName, boolean bRead)
	{
		return openWithFlags(fileName, bRead, STATE_UNSET);
	}
	
	public boolean openWithFlags(String fileName, boolean bRead, int flags)
	{
		// Any stream still open is committed first, so reopening the same object settles the
		// earlier write.
		commit();

		filePath	= fileName;
		workingPath	= fileName;
		
		try
		{
			if (bRead)
			{
				File file = new File(workingPath);
				if (!file.exists())
				{
					return false;
				}

				inputStream = new FileInputStream(workingPath);
			}
			else
			{
				boolean b = FileStorageUtils.isOutsideExternalStorage(fileName);
				if (b)
				{
					// Only the file name is kept, so the copy sits directly in the cache
					// directory. A copy left there earlier is deleted before writing.
					workingPath = ProjectManager.getInstance().getCacheDir() + "/" + new File(fileName).getName();
					File file = new File(workingPath);
					if (file.exists())
					{
						file.delete();
					}
				}

				outputStream = new FileOutputStream(workingPath);
				
				// The header bytes are written only when flags equals FLAG_WRITE_BOM exactly.
				// openFile passes STATE_UNSET, so plain opens write no header.
				if (flags == FLAG_WRITE_BOM)
				{
					//写入3个字节，bom文件格式在头部有3个自己的标志
					byte[] bomHead = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
					outputStream.write(bomHead);
				}
			}
		}
		catch (FileNotFoundException e)
		{
			outputStream = null;
			inputStream = null;
			
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			// A failure after the stream opened would otherwise leave it open with the field
			// cleared, so it is closed here.
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e2)
				{
				}
			}
			outputStream = null;
			inputStream = null;
			
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public boolean openForAppend()
	{
		commit();
		
		try
		{
			// Appending goes straight to filePath and never through the cache directory, so commit
			// only sends the notification.
			workingPath = filePath;
			outputStream = new FileOutputStream(filePath, true);
		}
		catch (FileNotFoundException e)
		{
			outputStream = null;
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			outputStream = null;
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public boolean openForRead()
	{
		return openFile(filePath, true);
	}

	public boolean openForWrite()
	{
		return openFile(filePath, false);
	}

	// The short names the screens use: open for writing, write text, close (= commit), exists.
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

	public boolean openForWriteWithFlags(int flags)
	{
		return openWithFlags(filePath, false, flags);
	}

	public int read(byte[] buffer)
	{
		// Returns -1 when nothing is open for reading and also on a read error.
		if (inputStream == null)
		{
			return -1;
		}

		try
		{
			return inputStream.read(buffer);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	public boolean saveAs(String fileName)
	{
		commit();

		// A target with the same name, compared ignoring case, counts as success and nothing is
		// renamed.
		if (fileName.equalsIgnoreCase(filePath))
		{
			return true;
		}

		File file1 = new File(fileName);
		File file2 = new File(filePath);

		try
		{
			// Any error while removing the destination is ignored, and only the rename result
			// decides the return value.
			if (file1.exists())
			{
				file1.delete();
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (file2.renameTo(file1))
			{
				AppUtils.notifyFileChanged(fileName);
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	public boolean writeString(String strBuffer)
	{
		if (outputStream == null)
		{
			return false;
		}
		
		try
		{
			outputStream.write(strBuffer.getBytes("UTF-8"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean writeStringWithCharset(String strBuffer, String charsetName)
	{
		if (outputStream == null)
		{
			return false;
		}
		
		try
		{
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so it is caught and reported as false.
			outputStream.write(strBuffer.getBytes(charsetName));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean writeBytes(byte[] buffer, int count)
	{
		if (outputStream == null)
		{
			return false;
		}

		try
		{
			outputStream.write(buffer, 0, count);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
