/*
 * Links an IoRecorder connection to the inherited command handler. Incoming bytes are split into
 * lines for handleCommand when a device connection exists or bit 0x40 of the detected model code
 * is set; otherwise they go raw to the TPS device manager. Replies go out as GB18030 text ending
 * in CRLF. open must be called so the receiver and listener are installed before the link opens.
 */
package com.melvilor.network;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoRecorder;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;

import app.survey.model.TsCommandHandler;

import java.io.UnsupportedEncodingException;

public class BluetoothServerClient extends TsCommandHandler
{
	private static BluetoothServerClient instance = null;
	
	/**
	 * Owns the link; isConnected, sendBytes and close all go through it.
	 */
	private IoRecorder			ioClient;
	
	/**
	 * Optional outer listener; connect and disconnect events go to it only when it is set.
	 */
	private IoCallback			outputListener;

	public static BluetoothServerClient getInstance()
	{
		if (instance == null)
		{
			instance = new BluetoothServerClient();
		}

		return instance;
	}
	
	public BluetoothServerClient()
	{		
		ioClient = new IoRecorder();
		
		outputListener = null;
	}
	
	@Override
	public DeviceLinkType getConnectionType()
	{
		return DeviceLinkType.BLUETOOTH_SERVER;
	}
	
	@Override
	protected boolean handleCommand(String command)
	{
		if (super.handleCommand(command))
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean sendResponse(String response)
	{
		if (!ioClient.isConnected())
			return false;

		byte[] byteBuffer = null;
		// Responses are trimmed first, and an empty one is not sent.
		String strSend = response.trim();
		if (strSend.isEmpty())
			return false;

		try
		{
			// If the charset is not supported, byteBuffer stays null and the method returns false.
			byteBuffer = (strSend + "\r\n").getBytes("GB18030");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		if (byteBuffer == null)
			return false;

		return sendBytes(byteBuffer.length, byteBuffer);
	}
	
	public boolean isConnected()
	{
		return ioClient.isConnected();
	}

	public void setListener(IoCallback listener)
	{
		outputListener = listener;
	}
	
	public boolean sendBytes(int nLength, byte[] data)
	{
		return ioClient.writeBytes(nLength, data);
	}
	
	public void open()
	{
		ioClient.setReceiver(new ReceiveCallback()
		{
			// One reader per open call keeps an unfinished line between callbacks.
			private ByteBufferReader reader = new ByteBufferReader();
			@Override
			public void onReceiverCallBack(int length, byte[] data)
			{
				if ( DeviceConnection.getInstance() != null || (DeviceModel.detectModelCode() & 0x40) > 0)
				{
					reader.append(data, length);
					
					// Drains every complete line; a partial line stays in the reader for the next
					// callback.
					while (true)
					{
						String inputData = reader.readLine();
						if (inputData == null)
							break;
						
						handleCommand(inputData);
					}
				}
				else
				{
					TpsDeviceManager.getInstance().sendBytes(length, data);
				}
			}
		});
		
		ioClient.setListener(new IoListener()
		{
			@Override
			public void onConnectResult(boolean result)
			{
				if (outputListener != null)
					outputListener.onConnectResult(result);
			}
			
			@Override
			public void onDisconnected()
			{
				if (outputListener != null)
					outputListener.onDisconnected();
				
				// On disconnect an active velocity is set back to zero, through the device
				// connection or else as a TPS range command.
				if (velocityActive)
				{
					velocityActive = false;
					
					if (DeviceConnection.getInstance() != null)
						DeviceConnection.getInstance().setVelocity(0, 0);
					else
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(0, 0));
				}
			}
		});
		
		ioClient.open();
	}

	public void close()
	{
		ioClient.close();
	}
}
