/*
 * Relays data from a TCP connection to the device link, either the TPS device manager or the
 * device connection manager depending on mode. setEnabled opens or closes the socket, and periodic
 * checkIdle calls reopen it while it is enabled. Writes are refused when the client is disabled or
 * not connected.
 */
package com.melvilor.network;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.tps.command.TpsDeviceManager;

public class CodeServerClient extends TcpSocketIo
{
	private static CodeServerClient instance = null;

	/**
	 * Controls whether writes pass and whether checkIdle reconnects.
	 */
	private boolean enabled = false;
	
	/**
	 * Counts checkIdle calls down to a reconnect attempt.
	 */
	private int idleCounter = 5;
	
	public static CodeServerClient getInstance()
	{
		if (instance == null)
		{
			instance = new CodeServerClient();
		}

		return instance;
	}
	
	public CodeServerClient()
	{
		// Host and port are set before the listener and receiver are attached.
		initServer();
		
		super.setListener(new IoListener() 
		{
			@Override
			public void onConnectResult(boolean result)
			{
			}
			
			@Override
			public void onDisconnected()
			{
			}
		});

		setReceiver(new ReceiveCallback()
		{
			@Override
			public void onReceiverCallBack(int length, byte[] data)
			{
				// Empty or negative reads are ignored.
				if (length <= 0)
					return;
				
				if (AppUtils.isTpsMode())
				{
					TpsDeviceManager.getInstance().sendBytes(length, data);
				}
				else
				{
					DeviceConnectionManager.getInstance().sendBytes(length, data);
				}
			}
		});
	}
	
	public void setEnabled(boolean value)
	{
		enabled = value;
		// The countdown restarts on every change, so the first retry comes on the fifth checkIdle
		// call.
		idleCounter = 5;
		
		if (enabled)
		{
			if (!isConnected())
				open();
		}
		else
		{
			if (isConnected())
				close();
		}
	}

	public void initServer()
	{
		// The host is built from this 20-byte table.
		byte[] bytes = new byte[] { 0x72, 0x65, 0x6C, 0x61, 0x79, 0x2D, 0x73, 0x65, 0x72, 0x76, 0x65, 0x72, 0x2E, 0x65, 0x78, 0x61, 0x6D, 0x70, 0x6C, 0x65 };
		
		host = new String(bytes, 0, 20);
		port = 6000;
	}
	
	public void checkIdle()
	{
		if (!enabled)
			return;
		
		// With the counter at 5, the fifth call reaches 0, resets it and opens the socket if it is
		// down.
		if (--idleCounter == 0)
		{
			idleCounter = 5;
			
			if (!isConnected())
				open();
		}
	}
	
	@Override
	public boolean writeBytes(int length, byte[] data)
	{
		if (!enabled || !isConnected())
			return false;
		
		return super.writeBytes(length, data);
	}
	
	@Override
	protected int getReadTimeout()
	{
		return 0;
	}
}
