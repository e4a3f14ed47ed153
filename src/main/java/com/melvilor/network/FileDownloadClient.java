/*
 * Serves a local file to a peer over a socket handed in by setSocket. setShareDir limits the paths
 * that may be served. open sets up streams on a background thread. A download request is answered
 * with the file name and MD5, followed by the first block. onIdleTick counts ticks since the last
 * file package and closes the connection after more than 10.
 */
package com.melvilor.network;

import com.melvilor.base.TextFormat;

import java.io.File;
import java.net.Socket;

/**
 *服务器联机客户端类.
 *
 */
public class FileDownloadClient extends FileTransferClient
{
	/**
	 * Reset by every file package; close happens on the eleventh tick without one.
	 */
	private int idleCounter = 0;

	/** Folder of the shared file: only paths inside it are served. */
	private String shareDir = "";
	
	@Override
	protected boolean onFilePackage(MessageCode code, int nDataFormat, byte[] data, int nOffset, int nLength)
	{
		idleCounter = 0;
		return super.onFilePackage(code, nDataFormat, data, nOffset, nLength);
	}
	
	@Override
	protected boolean onMessage(MessageCode code, String data)
	{		
		switch (code)
		{
		case CODE_FILE_DOWNLOAD:
		{
			ResultCode result	= ResultCode.fromCode(fieldParser.getInt(0));
			if (result != ResultCode.SUCCESS)
			{
				return true;
			}
			
			File saveFile = new File(data);
			// A missing file, an unset share directory, or a path outside it all get
			// ERROR_FILE_NO_EXIST.
			if (!saveFile.exists() || shareDir.isEmpty() || !isWithinDir(shareDir, data))
			{
				sendText(MessageCode.CODE_FILE_DOWNLOAD_BACK, "" + ResultCode.ERROR_FILE_NO_EXIST.getCode());
				return true;
			}
			
			String szFileName = (new File(data)).getName();
			
			localPath	= data;
			String	fileMd5	= computeMd5(data);
			String sendBuffer	= TextFormat.format2("%d|%s|%s",
					ResultCode.SUCCESS.getCode(), 
					szFileName,
					fileMd5);

			this.sendText(MessageCode.CODE_FILE_DOWNLOAD_BACK, sendBuffer);
			
			long[] lOffset	= new long[1];
			lOffset[0]	= 0;
			byte[] fileData	= readBlock(data, 224, 0, lOffset);
			this.sendPacket(MessageCode.CODE_FILE_PACKAGE, 4, fileData);
		}
			return true;
		default:
		{
			if (super.onMessage(code, data))
			{
				return true;
			}
		}
		}
		return false;
	}

	boolean downloading = false;

	@Override
	public void open()
	{
		// With no socket the status is false. If setup is already running or a receive thread
		// exists, it is true. Otherwise the streams are set up under the lock on a new thread.
		if (socket == null)
		{
			notifyStatus(false);
		}
		else if (downloading || receiveThread != null)
		{
			notifyStatus(true);
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (lock)
					{
						downloading = true;
						setupStreams();
						downloading = false;
					}
				}
			}).start();
		}
	}
	
	public void setSocket(Socket client)
	{
		socket = client;
	}

	public void setShareDir(String dir)
	{
		shareDir = dir;
	}
	
	public void onIdleTick()
	{
		idleCounter++;
		if (idleCounter > 10)
		{
			idleCounter = 0;
			close();
		}
	}

}
