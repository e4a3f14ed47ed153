/*
 * Receives data that was shared through the cloud under a share code. requestShareCode sends the
 * hex code to the server. onMessage handles the lookup reply: it switches server if redirected and
 * asks for the data. It then handles the download reply by posting inline content to the
 * main-thread handler, or by starting a file download whose result comes back through the wrapped
 * transfer listener. The handler picks the result or import screen from the share type. One shared
 * instance keeps the current type, content, key and file path, which applyShareData later hands to
 * the share type.
 */
package com.melvilor.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.cloud.CoordinateSystemShareResultActivity;
import com.melvilor.cloud.DeviceConfigShareResultActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ImportShareDataActivity;
import com.melvilor.cloud.OpenProjectShareDataActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.setting.TpsRemoteConnectActivity;
import com.melvilor.device.tps.setting.TpsRemoteViewActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.splash.MenuType;

import app.device.control.NetworkEventDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class CloudShareManager extends FileTransferClient
{
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CloudShareManager	instance = null;
	
	public CloudShareManager()
	{
		super();
		
		// Wraps the caller's listener. On finish or error it clears filePath, so applyShareData
		// does not reuse a stale download, and then forwards the event.
		setTransferListener(new TransferListener()
		{		
			@Override
			public void onFinished()
			{
				filePath	= "";
				
				if (listener != null)
				{
					listener.onFinished();
				}
			}
			
			@Override
			public void onError(ResultCode errorCode)
			{
				filePath	= "";
				if (listener != null)
				{
					listener.onError(errorCode);
				}
			}
			
			@Override
			public void onProgress(String fileName, int nPercent)
			{
				String szName = fileName;
				// A name with no dot marks an inline-content download, so progress reports an
				// empty name; for example "3F2A" becomes "" while "plan.dxf" is kept.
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
				// The path is stored first; for a name without a dot the file holds the share
				// text, which is read into shareContent and then deleted.
				CloudShareManager.this.filePath	= filePath;

				if (fileName.indexOf('.') < 0)
				{
					File file	= new File(CloudShareManager.this.filePath);
					FileInputStream fileInputStream = null;
					try
					{
						fileInputStream = new FileInputStream(file);
						// The buffer is one byte longer than the file; a single read returns the
						// count actually read, and copyOf trims the array to that count before
						// UTF-8 decoding.
						byte[] rawData = new byte[(int)(file.length() + 1L)];

						int size = fileInputStream.read(rawData);
						
						shareContent	= new String(Arrays.copyOf(rawData, size), "UTF-8");
					}
					catch (Exception e)
					{
					}
					
					try
					{
						// The temporary file is removed and filePath cleared because its text now
						// lives in shareContent.
						file.delete();													
						
						if (null != fileInputStream)
						{
							fileInputStream.close();
						}
						
						CloudShareManager.this.filePath	= "";
					}
					catch (Exception e2)
					{
					}
				}

				// With a caller listener, inline content completes with empty strings. Without
				// one, as after startDownload("", "", null) from the download reply, the text is
				// posted as message 0 to open the result screen.
				if (listener != null)
				{
					if (fileName.indexOf('.') < 0)
					{
						listener.onCompleted("", "");
					}
					else
					{
						listener.onCompleted(filePath, fileName);					
					}
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("ShareContent", shareContent);
					Message m = new Message();
					m.what = 0;
					m.setData(bundle);
					messageHandler.sendMessage(m);
				}
			}
		});
		
		setListener(new IoListener()
		{
			@Override
			public void onConnectResult(boolean bConnectSuccess) 
			{
				NetworkEventDispatcher.postActive(bConnectSuccess);
			}
			
			@Override
			public void onDisconnected()
			{
				// A dropped link during a transfer still reports onFinished to the caller.
				if (isBusy() && listener != null)
				{
					listener.onFinished();
				}
			}
		});
	}
	
	public static CloudShareManager getInstance()
	{
		if (null == instance)
		{
			instance	= new CloudShareManager();
		}
		
		return instance;
	}
	
	/**
	 * The caller's listener is replaced on every startDownload and may be null.
	 */
	private TransferListener	listener	= null;
	/**
	 * Reset to TYPE_FUNCTION_NULL by requestShareCode, set from the lookup reply, and possibly
	 * narrowed to TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM by the download reply.
	 */
	private FunctionType		shareFunction	= FunctionType.TYPE_FUNCTION_ALL;
	private String				shareContent	= "";
	/**
	 * Key from the download reply; startDownload passes it to the base download, so that reply
	 * must arrive first.
	 */
	private String				shareKey	= "";
	private String				filePath	= "";
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the instance. Message
	 * 0 opens a screen for inline content, 1 opens a file-based screen with name and size, and 2
	 * shows the invalid-code toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:	
				// The connection is closed before any result screen is opened.
				close();
				
				if (shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM || shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM)
				{	
					Intent intent = new Intent(AppUtils.context, CoordinateSystemShareResultActivity.class);	
					intent.putExtra("RtcmParam", shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM);
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
					AppUtils.startActivity(intent);
				}
				else if (shareFunction == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG || shareFunction == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG_ITEM)
				{
					Intent intent = new Intent(AppUtils.context, DeviceConfigShareResultActivity.class);	
					intent.putExtra("RtcmParam", shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM);
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
					AppUtils.startActivity(intent);
				}
				else if (shareFunction == FunctionType.TYPE_FUNCTION_TPS_LOGIN_INFO)
				{
					Intent intent = new Intent(AppUtils.context, TpsRemoteViewActivity.class);	
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
					AppUtils.startActivity(intent);
				}
				else if (shareFunction == FunctionType.TYPE_FUNCTION_TPS_SHARED_INFO)
				{
					// The remote connect screen opens only when checkOverTime returns false;
					// otherwise nothing is shown.
					if (!DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_REMOTE_TPS))
					{
						Intent intent = new Intent(AppUtils.context, TpsRemoteConnectActivity.class);	
						intent.putExtra("ShareFunctionType", shareFunction.getCode());
						intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
						AppUtils.startActivity(intent);
					}
				}
				else
				{
					Intent intent = new Intent(AppUtils.context, ImportShareDataActivity.class);	
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
					
					// Menu configuration is started for a result, with the function code as the
					// request code.
					if (shareFunction == FunctionType.TYPE_FUNCTION_MENU_CONFIG)
					{
						AppUtils.startActivityForResult(intent, shareFunction.getCode());
					}
					else
					{
						AppUtils.startActivity(intent);
					}
				}
				break;
			case 1:	
				// Project files go to the project-opening screen with only name and size; every
				// other type goes to the import screen with content too.
				if (shareFunction == FunctionType.TYPE_FUNCTION_FILE_PROJECT)
				{
					Intent intent = new Intent(AppUtils.context, OpenProjectShareDataActivity.class);
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("FileName", msg.getData().getString("FileName"));
					intent.putExtra("FileSize", msg.getData().getLong("FileSize"));
					AppUtils.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(AppUtils.context, ImportShareDataActivity.class);	
					intent.putExtra("ShareFunctionType", shareFunction.getCode());
					intent.putExtra("DataContent", msg.getData().getString("ShareContent"));
					intent.putExtra("FileName", msg.getData().getString("FileName"));
					intent.putExtra("FileSize", msg.getData().getLong("FileSize"));
					AppUtils.startActivity(intent);
				}
				break;
			case 2:
				String szError	= AppUtils.getStringRes(R.string.string_share_code_no_vaild);
				AppUtils.showToast(szError);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Picks one of two built-in host and port pairs by app id, then lets a non-empty user setting
	 * override both. For example, "server:7000" gives host "server" and port 7000.
	 */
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
		// Every reply is '|'-separated, and field 0 is always the result code.
		fieldParser.split(data, "\\|");
		ResultCode result	= ResultCode.fromCode(fieldParser.getInt(0));
		
		switch (code)
		{
		// In a successful lookup, field 1 is the share type, field 2 an optional "host:port"
		// redirect, and field 3 a number appended to the download request.
		case CODE_CLOUD_SHARE_GET_CODE_BACK:
			if (result == ResultCode.SUCCESS)
			{
				shareFunction	= FunctionType.fromCode(fieldParser.getInt(1));
				if (shareFunction == FunctionType.TYPE_FUNCTION_NULL)
				{
					// An unsupported type ends here: a close event is posted and no download
					// request is sent.
					NetworkEventDispatcher.postConnectionClose(ResultCode.ERROR_FUNCTION_NO_SUPPORT);
				}
				else
				{					
					NetworkEventDispatcher.postConnectionClose(ResultCode.SUCCESS);
					
					String szNewServer = fieldParser.getString(2);
			
					// A redirect applies only when it differs from the current "host:port"; the
					// connection is closed and host and port are switched before the download
					// request is sent.
					if (szNewServer.length() > 0 && !szNewServer.equals(TextFormat.format2("%s:%d", host, port)))
					{
						close();
						
						DelimitedRecord serverRecordList	= new DelimitedRecord();
						serverRecordList.split(szNewServer, ":");
						
						host	= serverRecordList.getString(0);
						port	= serverRecordList.getInt(1);
					}

					// Request layout is license type|app id|product name|encrypted value+field 3;
					// with field 3 equal to 42 it ends in "+42".
					String sendBuffer	= TextFormat.format2("%d|%d|%s|%s+%d", 
							SoftwareLicense.getInstance().getLicenseType(),
				    		AppUtils.getAppId().getCode(),
				    		SoftwareLicense.getInstance().getProductName(), 
				    		SoftwareSettings.getInstance().getCloudEncrypted(),
				    		fieldParser.getInt(3));

					this.sendText(MessageCode.CODE_CLOUD_SHARE_DATA_DOWNLOAD, sendBuffer);
				}
			}
			else
			{
				NetworkEventDispatcher.postConnectionClose(ResultCode.ERROR_DATA_NO_EXIST);
			}	
			
			return true;
		case CODE_CLOUD_SHARE_DATA_DOWNLOAD_BACK:
			if (result == ResultCode.SUCCESS)
			{
				int nSaveType	= fieldParser.getInt(1);
				// Reverses the escaping applied by the upload side: escaped line-break text
				// becomes CRLF, and backslash-t backslash-t becomes '|'. Pipes travel escaped so
				// they do not break the '|' field split.
				shareContent	= fieldParser.getString(2).replace("\\\\r\\\\n", "\r\n").replaceAll("\\\\t\\\\t", "\\|");
				String szFileName	= fieldParser.getString(3);
				String szNewServer = fieldParser.getString(4);
				shareKey			= fieldParser.getString(5);
				long	fileSize    = fieldParser.getInt(6);
	
				// A coordinate system share with no line break is a single item, and is narrowed
				// before routing.
				if (shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM && shareContent.indexOf("\r\n") < 0)
				{
					shareFunction	= FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM;
				}
							
				// Save type 0 means the content came inline in this reply and goes straight to the
				// handler; any other value means a file is involved.
				if (nSaveType == 0)
				{
					Bundle bundle = new Bundle();
					bundle.putString("ShareContent", shareContent);
					Message m = new Message();
					m.what = 0;
					m.setData(bundle);
					messageHandler.sendMessage(m);
				}
				else
				{				
					// The same redirect rule as the lookup reply, applied before any file download
					// starts.
					if (szNewServer.length() > 0 && !szNewServer.equals(TextFormat.format2("%s:%d", host, port)))
					{
						close();
						
						DelimitedRecord serverRecordList	= new DelimitedRecord();
						serverRecordList.split(szNewServer, ":");
						
						host	= serverRecordList.getString(0);
						port	= serverRecordList.getInt(1);
					}
					
					// These types fetch their file into the cache with no listener, so onCompleted
					// reads it and posts message 0. Other types send name and size to the handler
					// as message 1.
					if (shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM 
							|| shareFunction == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG
							|| shareFunction == FunctionType.TYPE_FUNCTION_DEVICE_CONFIG_ITEM
							|| shareFunction == FunctionType.TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM)
					{
						startDownload("", "", null);
					}
					else
					{
						Bundle bundle = new Bundle();
						bundle.putString("ShareContent", shareContent);
						bundle.putString("FileName", szFileName);
						bundle.putLong("FileSize", fileSize);
						
						Message m = new Message();
						m.what = 1;
						m.setData(bundle);
						messageHandler.sendMessage(m);
					}
				}
			}
			else
			{
				// A failed download reply shows the invalid share code toast through message 2.
				messageHandler.sendEmptyMessage(2);
			}

			return true;
		default:
		{
			// Other codes go to the base class; false means nobody handled them.
			if (super.onMessage(code, data))
			{
				return true;
			}
		}
		break;
		}
		return false;
	}
	
	@Override
	public void close()
	{
		// Tells the caller's listener the transfer finished if one is still running, before the
		// base class closes.
		if (isBusy() && listener != null)
		{
			listener.onFinished();
		}
		
		super.close();
	}
	
	/**
	 * Clears the previous share state, then parses the code as hex; unparsable text leaves 0. For
	 * example "1A" gives 26, sent as "license|appId|encrypted+26".
	 */
	public void requestShareCode(String shareCode)
	{
		shareFunction	= FunctionType.TYPE_FUNCTION_NULL;
		shareContent	= "";
		shareKey		= "";
		
		int code = 0;
		try
		{
			code = Integer.parseInt(shareCode, 16);
		}
		catch(Exception e)
		{
		}
		
		String sendBuffer = TextFormat.format2("%d|%d|%s+%d", 
				SoftwareLicense.getInstance().getLicenseType(),
	    		AppUtils.getAppId().getCode(),
	    		SoftwareSettings.getInstance().getCloudEncrypted(),
	    		code);

		this.sendText(MessageCode.CODE_CLOUD_SHARE_GET_CODE, sendBuffer);
	}
	
	public void startDownload(String destDirectory, String fileName, TransferListener l)
	{
		String szDestDirectory	= destDirectory;
		// An empty directory falls back to the project cache directory.
		if (szDestDirectory.isEmpty())
		{
			szDestDirectory	= ProjectManager.getInstance().getCacheDir();
		}
		
		this.listener	= l;
		startDownload(shareKey, szDestDirectory, fileName, false); 
	}
	
	public void applyShareData(boolean bCover)
	{
		// Delegates to the share type with the content, the downloaded file path (empty when none)
		// and the overwrite flag.
		shareFunction.applyValue(shareContent, filePath, bCover);
	}
	
	public void setShareData(FunctionType function, String shareData)
	{
		// Sets type and content directly, with no server exchange.
		shareFunction	= function;
		shareContent	= shareData;
	}
}
