/*
 * Publishes data to the cloud and obtains a share code. makeShareCode escapes and stores the
 * content, then asks for a code. The code reply may redirect the server, and then either uploads
 * the local file first or sends the inline content at once. After a file upload, the wrapper
 * listener sends the data-upload message with the file name and remote path. Upload and extend
 * replies are forwarded as config events; cancelUpload and extendCode act on an existing share.
 */
package com.melvilor.network;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.cloud.FunctionType;
import com.melvilor.device.io.IoListener;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.setting.SoftwareSettings;

import app.device.control.NetworkEventDispatcher;

import java.io.File;

public class ShareUploadClient extends FileTransferClient
{
	/**
	 * @param l  文件传输监听
	 */
	public ShareUploadClient(TransferListener	l)
	{
		super();
		
		// The caller's listener is stored before the wrapper is installed; the wrapper forwards to
		// it when it is not null.
		this.listener	= l;
		
		this.setTransferListener(new TransferListener()
		{		
			@Override
			public void onFinished()
			{
				if (listener != null)
				{
					listener.onFinished();
				}
				
				// Each onFinished also posts a config event with ERROR_CONNECTION_FAILED and share
				// id -1.
				NetworkEventDispatcher.postConfig(ResultCode.ERROR_CONNECTION_FAILED, -1, 0, false);
			}
			
			@Override
			public void onError(ResultCode errorCode)
			{
				if (listener != null)
				{
					listener.onError(errorCode);
				}
			}
			
			@Override
			public void onProgress(String fileName, int nPercent)
			{
				String szName = fileName;
				if (szName.indexOf('.') < 0)
				{
					szName = "";
				}
				if (listener != null)
				{
					listener.onProgress(szName, nPercent);
				}
			}
			
			@Override
			public void onCompleted(String filePath, String fileName)
			{
				if (listener != null)
				{
					// A name with no dot marks content that needed no file of its own, so the
					// local file is deleted and the listener gets empty strings.
					if (fileName.indexOf('.') < 0)
					{					
						try
						{
							File file	= new File(localFilePath);
							file.delete();
						}
						catch (Exception e2)
						{
						}

						listener.onCompleted("", "");
					}
					else
					{
						listener.onCompleted(filePath, fileName);					
					}
				}
				
				// Registers the share after a file upload, using flag 1 and the layout
				// encrypted+shareId|1|content|name|remotePath|lifetime.
				String sendBuffer	= TextFormat.format2("%s+%d|%d|%s|%s|%s|%d", 
						SoftwareSettings.getInstance().getCloudEncrypted(),
						shareId,
						1,
						shareContent,
						fileName,
						remotePath,
						resolveLifetime());
				
				sendText(MessageCode.CODE_CLOUD_SHARE_DATA_UPLOAD, sendBuffer);
			}
		});
		
		this.setListener(new IoListener()
		{
			@Override
			public void onConnectResult(boolean bConnectSuccess) 
			{
				NetworkEventDispatcher.postActive(bConnectSuccess);
				
				// A failed connect also posts a config failure, so the caller is notified.
				if (!bConnectSuccess)
				{
					NetworkEventDispatcher.postConfig(ResultCode.ERROR_CONNECTION_FAILED, -1, 0, false);
				}
			}
			
			@Override
			public void onDisconnected()
			{
				if (isBusy() && listener != null)
				{
					listener.onFinished();
				}
			}
		});
	}
	
	/**
	 * Zero or negative, including the initial -1, means resolveLifetime uses the effective time
	 * from settings.
	 */
	private int					lifetime	= -1;
	private TransferListener 	listener	= null;
	/**
	 * Set when the code reply redirects the server, so cancelUpload returns to the home server
	 * first; cleared by initHost.
	 */
	private boolean				serverChanged	= false;
	
	private String				shareContent	= "";
	private String				localFilePath	= "";
	/**
	 * Stays -1 until a successful code reply supplies the id.
	 */
	private int					shareId	= -1;
	/**
	 * Upload folder plus the MD5-based name, later sent with the data-upload message.
	 */
	private String				remotePath	= "";
	
	private int resolveLifetime()
	{
		if (lifetime <= 0)
		{
			return SoftwareSettings.getInstance().getEffectiveTime();
		}
		
		return lifetime;
	}
	
	@Override
	public void initHost()
	{
		if (AppUtils.getAppId().useSecondaryServer())
		{
			host	= new String(new byte[] {0x61, 0x73, 0x69, 0x61, 0x63, 0x61, 0x73, 0x74, 0x65, 0x72, 0x31, 0x2E, 0x74, 0x65, 0x72, 0x73, 0x75, 0x73, 0x2D, 0x67, 0x6E, 0x73, 0x73, 0x2E, 0x63, 0x6F, 0x6D}, 0, 27);
			port	= 6000;
		}
		else
		{
			host	= new String(new byte[] {0x63, 0x6C, 0x6F, 0x75, 0x64, 0x2E, 0x78, 0x73, 0x75, 0x72, 0x76, 0x65, 0x79, 0x67, 0x6E, 0x73, 0x73, 0x2E, 0x63, 0x6F, 0x6D}, 0, 21);
			port	= 5060;
		}
		
		serverChanged	= false;
		
		String szUrl	= SoftwareSettings.getInstance().getCloudServerUrl();
		if (szUrl.length() > 0)
		{
			DelimitedRecord tokens	= new DelimitedRecord();
			tokens.split(szUrl, ":");
		
			host	= tokens.getString(0);
			port	= tokens.getInt(1);
		}
	}
	
	@Override
	protected boolean onMessage(MessageCode code, String data)
	{
		fieldParser.split(data, "\\|");
		
		ResultCode result	= ResultCode.fromCode(fieldParser.getInt(0));
		
		switch (code)
		{
		case CODE_CLOUD_SHARE_MAKE_CODE:			
			if (result == ResultCode.SUCCESS)
			{
				shareId	= fieldParser.getInt(1);				
				
				String szNewServer = fieldParser.getString(2);	
				String	sharePath	= fieldParser.getString(3);
				
				// A different "host:port" closes the current connection and switches host and port
				// before the upload starts.
				if (szNewServer.length() > 0 && !szNewServer.equals(TextFormat.format2("%s:%d", host, port)))
				{
					serverChanged	= true;
					
					close();
					
					DelimitedRecord serverRecordList	= new DelimitedRecord();
					serverRecordList.split(szNewServer, ":");
					
					host	= serverRecordList.getString(0);
					port	= serverRecordList.getInt(1);
				}
				
				if (localFilePath.length() > 0)
				{
					String szFileName	= "";
					// The name is the part after the last '/'. A path with no '/', or with it only
					// at index 0, leaves the name empty, so no extension is added.
					int nPos	= localFilePath.lastIndexOf('/');
					if (nPos > 0)
					{
						szFileName	= localFilePath.substring(nPos + 1);
					}
					
					// The file is uploaded under its MD5 plus the text after the last dot; for
					// example "/sdcard/plan.dxf" becomes "<md5>.dxf" under sharePath.
					String	fileMd5	= computeMd5(localFilePath);
					
					nPos	= szFileName.indexOf('.');
					if (nPos > 0)
					{
						String szExt	= szFileName.substring(szFileName.lastIndexOf('.') + 1);

						fileMd5	+= TextFormat.format2(".%s", szExt);
					}
					
					startUpload(localFilePath, fileMd5, sharePath, false);
					
					remotePath	= TextFormat.format2("%s/%s", sharePath, fileMd5);
				}
				else
				{
					// With no local file, the share is registered at once with flag 0 and an empty
					// name and path.
					String sendBuffer	= TextFormat.format2("%s+%d|%d|%s|%s|%s|%d", 
							SoftwareSettings.getInstance().getCloudEncrypted(),
							shareId,
							0,
							shareContent,
							"",
							"",
							resolveLifetime());
					
					sendText(MessageCode.CODE_CLOUD_SHARE_DATA_UPLOAD, sendBuffer);
				}
			}
			else
			{
				NetworkEventDispatcher.postConfig(result, -1, 0, false);
			}
			
			return true;
		case CODE_CLOUD_SHARE_DATA_UPLOAD_BACK:
		case CODE_CLOUD_SHARE_CODE_EXTEND_BACK:
			// Both replies forward the result and fields 1 to 3 to the same config event.
			NetworkEventDispatcher.postConfig(result, fieldParser.getInt(1), fieldParser.getInt(2), fieldParser.getBoolean(3));		
			return true;
		case CODE_CLOUD_SHARE_CANCEL_BACK:
			close();
			return true;
		default:
			if (super.onMessage(code, data))
			{
				return true;
			}
			break;
		}
		return false;
	}
	
	@Override
	public void close()
	{
		if (isBusy() && listener != null)
		{
			listener.onFinished();
		}
		
		super.close();
	}
	
	public void cancelUpload()
	{	
		// After a redirect, the connection is closed and initHost restores the home server and
		// clears the flag before the cancel is sent; otherwise the cancel goes over the current
		// connection.
		if (serverChanged)
		{
			close();
			
			initHost();
			
			String sendBuffer	= TextFormat.format2("%d", shareId);
			sendText(MessageCode.CODE_CLOUD_SHARE_CANCEL, sendBuffer);
		}
		else
		{
			String sendBuffer	= TextFormat.format2("%d", shareId);
			sendText(MessageCode.CODE_CLOUD_SHARE_CANCEL, sendBuffer);
		}
	}
	
	public void extendCode(int nShareCode, int nNewTime)
	{
		String sendBuffer	= TextFormat.format2("%d|%d", 
				nShareCode,
				nNewTime);
		
		sendText(MessageCode.CODE_CLOUD_SHARE_CODE_EXTEND, sendBuffer);
	}
	
	public void setLifetime(int nLiftime)
	{
		lifetime	= nLiftime;
	}
		
	/**
	 * 共享数据
	 * @param shareFunction	数据类型
	 * @param data	共享内容
	 * @param filePath 共享文件路径
	 */
	public void makeShareCode(FunctionType shareFunction, String data, String filePath)
	{
		// Pipes become backslash-t backslash-t and CRLF becomes escaped text, so the content
		// survives the '|' field split; CloudShareManager reverses both.
		shareContent	= data.replaceAll("\\|", "\\\\t\\\\t").replace("\r\n", "\\\\r\\\\n");
		localFilePath	= filePath;
		// Clears the per-share state; the id and remote path are filled in by later replies.
		shareId	= -1;
		remotePath	= "";
		
		String sendBuffer = TextFormat.format2("%d|%d|%s|%d", 
				SoftwareLicense.getInstance().getLicenseType(),
	    		AppUtils.getAppId().getCode(),
	    		SoftwareLicense.getInstance().getProductName(),
	    		shareFunction.getCode());

		this.sendText(MessageCode.CODE_CLOUD_SHARE_MAKE_CODE, sendBuffer);
	}
}
